/*
 * Cancel listener for the progress dialog opened by the use-trial button; cancelling the dialog
 * cancels the trial family creation job that was passed in.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class TrialVersionCancelListener implements DialogInterface.OnCancelListener {

    final BindingBandwidthClickListener outerListener;
    final AsyncJob call;

    TrialVersionCancelListener(BindingBandwidthClickListener clickListener, AsyncJob asyncJob) {
        this.outerListener = clickListener;
        this.call = asyncJob;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        call.cancel();
    }
}
