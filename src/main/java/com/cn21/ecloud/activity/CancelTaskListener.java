/*
 * Dialog cancel listener that passes a cancel of the loading dialog on to its LoadActivitiesTask,
 * so cancelling the dialog also cancels the task.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    /** Reference to parent Task.*/
    final LoadActivitiesTask loadActivitiesTask;

    CancelTaskListener(LoadActivitiesTask loadActivitiesTask) {
        this.loadActivitiesTask = loadActivitiesTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadActivitiesTask.cancel();
    }
}
