/*
 * Cancels the given async job when the dialog this listener is attached to is cancelled, for
 * example by the back key, so the running request stops along with its dialog.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class BandwidthTrialCancelListener implements DialogInterface.OnCancelListener {
    final BindingBandWidthActivity bandwidthActivity;
    final AsyncJob call;

    BandwidthTrialCancelListener(BindingBandWidthActivity activity, AsyncJob asyncJob) {
        this.bandwidthActivity = activity;
        this.call = asyncJob;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        call.cancel();
    }
}
