/*
 * When the dialog is cancelled, this listener calls the activity's cancelBinding, which decides
 * how to stop the bind request.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

class BindingCancelListener implements DialogInterface.OnCancelListener {

    final BindingBandWidthActivity bandwidthActivity;

    BindingCancelListener(BindingBandWidthActivity activity) {
        this.bandwidthActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        bandwidthActivity.cancelBinding();
    }
}
