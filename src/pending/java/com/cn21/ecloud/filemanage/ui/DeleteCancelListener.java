package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

/**
 * Cancelling the delete dialog only leaves select mode and closes it; the task itself keeps
 * running.
 */
class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFileTask task;

    DeleteCancelListener(DeleteFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.fragment.exitSelectMode();
        dialog.dismiss();
    }
}
