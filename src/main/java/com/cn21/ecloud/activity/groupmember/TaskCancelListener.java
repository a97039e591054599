/*
 * Cancels the UpdateNickNameTask it holds when the dialog it is attached to is cancelled, such as
 * that task's own loading dialog.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final UpdateNickNameTask task;

    TaskCancelListener(UpdateNickNameTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
