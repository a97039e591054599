/*
 * Cancel listener for the save-as loading dialog. Cancelling the dialog calls cancel on the owning
 * SaveAsPersonalTask.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class SaveAsTaskCancelListener implements DialogInterface.OnCancelListener {
    final SaveAsPersonalTask task;

    SaveAsTaskCancelListener(SaveAsPersonalTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
