/*
 * Starts uploading the captured paths into parentId at once by clearing the global paused flag and
 * calling uploadFiles with false.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;

import java.util.Set;

class UploadClickListener implements View.OnClickListener {

    final FilePathActivity activity;
    final BaseActivity context;
    final long parentId;
    final Set paths;

    UploadClickListener(FilePathActivity activity, BaseActivity context, long parentId, Set paths) {
        this.activity = activity;
        this.context = context;
        this.parentId = parentId;
        this.paths = paths;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.uploadPaused = false;
        activity.uploadFiles(context, parentId, paths, false);
    }
}
