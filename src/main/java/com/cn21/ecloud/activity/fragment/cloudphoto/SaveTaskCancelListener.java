/*
 * Calls cancel on the save-to-personal-cloud task whenever its progress dialog is cancelled.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.DialogInterface;

class SaveTaskCancelListener implements DialogInterface.OnCancelListener {
    final SaveToPersonalCloudTask task;

    SaveTaskCancelListener(SaveToPersonalCloudTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
