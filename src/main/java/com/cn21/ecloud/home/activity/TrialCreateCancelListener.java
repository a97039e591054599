/*
 * Cancel listener for the trial-creation progress dialog opened from the confirm dialog;
 * cancelling the dialog cancels the async job it was given.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class TrialCreateCancelListener implements DialogInterface.OnCancelListener {

    final TrialConfirmClickListener outerListener;
    final AsyncJob call;

    TrialCreateCancelListener(TrialConfirmClickListener clickListener, AsyncJob asyncJob) {
        this.outerListener = clickListener;
        this.call = asyncJob;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        call.cancel();
    }
}
