/*
 * Cancels the group-creation task when its loading dialog is cancelled; CreateGroupTask attaches
 * this listener in onPreExecute.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CreateGroupCancelListener implements DialogInterface.OnCancelListener {
    final CreateGroupTask task;

    CreateGroupCancelListener(CreateGroupTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
