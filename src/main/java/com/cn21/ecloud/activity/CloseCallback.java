/*
 * Closes the owning FilePathActivity once the upload launcher reports that its upload work is
 * complete.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.api.UploadTaskLauncher;

class CloseCallback implements UploadTaskLauncher.UploadCallback {

    final FilePathActivity activity;
    CloseCallback(FilePathActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUploadComplete() {
        activity.finish();
    }
}
