/*
 * Opens the barcode capture screen for a result, so the scan outcome is delivered back to the
 * activation activity's result callback.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.zxing.activity.CaptureActivity;

class ActivateCloudScanClickListener implements View.OnClickListener {

    final ActivateCloudActivity activity;

    ActivateCloudScanClickListener(ActivateCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Request code 100 is the value the activity's result handling must match to pick up this
        // scan.
        activity.startActivityForResult(intent, 100);
    }
}
