/*
 * Cancels the feedback task when the user cancels its loading dialog.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackTask task;

    FeedbackCancelListener(FeedbackTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
