/*
 * When the province list loading dialog is cancelled, cancels the pending request held by the
 * activity and then clears that field.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

class CityListCancelListener implements DialogInterface.OnCancelListener {

    final BindingBandWidthActivity bandwidthActivity;

    CityListCancelListener(BindingBandWidthActivity activity) {
        this.bandwidthActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        bandwidthActivity.provinceListRequest.cancel();
        // Clearing the field drops the activity's handle to the request that was just cancelled.
        bandwidthActivity.provinceListRequest = null;
    }
}
