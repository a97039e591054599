package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

/**
 * Cancelling the bound-broadband lookup dialog stops the lookup and shows the location picker
 * content, as a failed lookup does.
 */
class SelectLocationBandwidthCancelListener implements DialogInterface.OnCancelListener {
    final SelectLocationActivity selectLocationActivity;

    SelectLocationBandwidthCancelListener(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (selectLocationActivity.pendingBandwidthTask != null) {
            selectLocationActivity.pendingBandwidthTask.cancel();
            selectLocationActivity.pendingBandwidthTask = null;
        }
        selectLocationActivity.bandwidthCallback.onBindInfoFailed(null);
    }
}
