package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

/**
 * Cancelling the ordering dialog cancels the order job.
 */
class OrderFlowPackDialogCancelListener implements DialogInterface.OnCancelListener {
    final OrderFlowPackActivity activity;
    final AsyncJob job;

    OrderFlowPackDialogCancelListener(OrderFlowPackActivity activity, AsyncJob job) {
        this.activity = activity;
        this.job = job;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (job != null) {
            job.cancel();
        }
    }
}
