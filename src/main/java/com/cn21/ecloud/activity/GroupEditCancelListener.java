/*
 * Cancels the group edit task when its loading dialog is cancelled; GroupEditTask.onPreExecute
 * attaches this listener to that dialog.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class GroupEditCancelListener implements DialogInterface.OnCancelListener {

    final GroupEditTask editTask;

    GroupEditCancelListener(GroupEditTask editTask) {
        this.editTask = editTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        editTask.cancel();
    }
}
