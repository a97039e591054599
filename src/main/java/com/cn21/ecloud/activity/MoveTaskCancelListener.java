/*
 * Cancel handler for the move task's loading dialog. It only closes the dialog and does not cancel
 * the task.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class MoveTaskCancelListener implements DialogInterface.OnCancelListener {
    final MoveFileTask task;

    MoveTaskCancelListener(MoveFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
