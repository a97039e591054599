/*
 * When the loading dialog is cancelled, asks the verify activity to cancel whatever request it has
 * pending then, rather than a single job fixed at construction.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

class VerifyCancelListener implements DialogInterface.OnCancelListener {
    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyCancelListener(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        verifyActivity.cancelPendingRequest();
    }
}
