/*
 * Cancel handler for the star task's loading dialog. It closes the dialog without cancelling the
 * task.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class StarTaskCancelListener implements DialogInterface.OnCancelListener {
    final StarFileTask task;

    StarTaskCancelListener(StarFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
