/*
 * When the dialog is cancelled, cancels the activity's pending city list request and then nulls
 * the field. The field must be non-null at that point.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

class CancelActivityDialogListener implements DialogInterface.OnCancelListener
{
    final VerifyBandWidthAndIdActivity activity;

    CancelActivityDialogListener( VerifyBandWidthAndIdActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        activity.cityListRequest.cancel();
        activity.cityListRequest = null;
    }
}
