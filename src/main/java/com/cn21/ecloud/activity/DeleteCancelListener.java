package com.cn21.ecloud.activity;

import android.content.DialogInterface;

/**
 * Cancels the picture viewer's delete task when its loading dialog is cancelled.
 */
class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DisplayMyPic.DeleteFileTask task;

    DeleteCancelListener(DisplayMyPic.DeleteFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
