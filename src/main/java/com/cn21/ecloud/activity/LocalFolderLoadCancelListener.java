/*
 * Cancels LocalFolderLoadTask when its loading dialog is cancelled; the task attaches this
 * listener in onPreExecute.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class LocalFolderLoadCancelListener implements DialogInterface.OnCancelListener {

    final LocalFolderLoadTask loadTask;

    LocalFolderLoadCancelListener(LocalFolderLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadTask.cancel();
    }
}
