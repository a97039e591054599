package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

/**
 * Cancelling the status query leaves the screen, whose content shows only after that query.
 */
class OrderFlowPackCancelListener implements DialogInterface.OnCancelListener {
    final OrderFlowPackActivity activity;
    final AsyncJob job;

    OrderFlowPackCancelListener(OrderFlowPackActivity activity, AsyncJob job) {
        this.activity = activity;
        this.job = job;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (job != null) {
            job.cancel();
        }
        activity.finish();
    }
}
