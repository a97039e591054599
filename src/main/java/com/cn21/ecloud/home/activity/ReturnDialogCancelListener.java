/*
 * When the dialog is cancelled, asks the activity to cancel its pending request.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

class ReturnDialogCancelListener implements DialogInterface.OnCancelListener
{
    final VerifyBandWidthAndIdActivity activity;

    ReturnDialogCancelListener( VerifyBandWidthAndIdActivity _activity )
    {
        activity = _activity;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        activity.cancelPendingRequest();
    }
}
