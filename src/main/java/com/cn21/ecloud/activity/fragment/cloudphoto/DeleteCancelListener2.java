/*
 * Runs when the delete task's loading dialog is cancelled: leaves edit mode on the task's fragment
 * and dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnCancelListener {
    final DeleteFilesTask2 task;

    DeleteCancelListener2(DeleteFilesTask2 task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.fragment.exitEditMode();
        dialog.dismiss();
    }
}
