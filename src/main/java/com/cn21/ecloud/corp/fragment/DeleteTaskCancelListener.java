/*
 * When the delete task's loading dialog is cancelled, exits edit mode on the task's fragment and
 * dismisses the dialog.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.DialogInterface;

class DeleteTaskCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFileTask task;

    DeleteTaskCancelListener(DeleteFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.fragment.exitEditMode();
        dialog.dismiss();
    }
}
