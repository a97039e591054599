/*
 * When the delete task's loading dialog is cancelled, takes the task's fragment out of edit mode
 * and then dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFilesTask deleteTask;

    DeleteCancelListener(DeleteFilesTask task) {
        this.deleteTask = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.deleteTask.personalFragment.exitEditMode();
        dialog.dismiss();
    }
}
