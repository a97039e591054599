package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

/**
 * Cancelling the province-list dialog cancels the province-list job it was shown for.
 */
class SelectLocationCancelListener implements DialogInterface.OnCancelListener {
    final SelectLocationActivity selectLocationActivity;
    final AsyncJob job;

    SelectLocationCancelListener(SelectLocationActivity selectLocationActivity, AsyncJob job) {
        this.selectLocationActivity = selectLocationActivity;
        this.job = job;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (job != null) {
            job.cancel();
        }
    }
}
