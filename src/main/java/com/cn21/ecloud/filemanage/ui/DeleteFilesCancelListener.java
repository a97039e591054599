package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

/**
 * Cancelling the delete dialog only leaves select mode and closes it; the task itself keeps
 * running.
 */
class DeleteFilesCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFilesCallback task;

    DeleteFilesCancelListener(DeleteFilesCallback task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.fragment.exitSelectMode();
        dialog.dismiss();
    }
}
