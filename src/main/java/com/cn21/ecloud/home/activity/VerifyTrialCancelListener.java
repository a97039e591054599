/*
 * Cancels the trial family creation job started from the verify screen when its loading dialog is
 * cancelled. VerifyBandWidthClickListener supplies the job from createTrialFamily.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class VerifyTrialCancelListener implements DialogInterface.OnCancelListener {
    final VerifyBandWidthClickListener clickListener;
    final AsyncJob request;

    VerifyTrialCancelListener(VerifyBandWidthClickListener clickListener, AsyncJob request) {
        this.clickListener = clickListener;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
