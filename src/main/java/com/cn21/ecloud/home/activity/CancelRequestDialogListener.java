/*
 * Cancels the AsyncJob given at construction when the dialog is cancelled. The activity reference
 * is stored, but the cancel path does not use it.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class CancelRequestDialogListener implements DialogInterface.OnCancelListener
{
    final VerifyBandWidthAndIdActivity activity;
    final AsyncJob request;

    CancelRequestDialogListener( VerifyBandWidthAndIdActivity activity, AsyncJob request)
    {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        request.cancel();
    }
}
