/*
 * Opens the QR scanner for the verify screen when the camera permission is held. Otherwise it only
 * requests the permission with code 66, the same code the location screen uses.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

class VerifyScanClickListener implements View.OnClickListener {
    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyScanClickListener(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onClick(View v) {
        if (ActivityCompat.checkSelfPermission(verifyActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(verifyActivity,
                    BaseActivity.mCameraPermission, 66);
        } else {
            Intent intent = new Intent(verifyActivity, CaptureActivity.class);
            // Request code 100 tells this scan result apart from the location screen's 101 in
            // onActivityResult.
            verifyActivity.startActivityForResult(intent, 100);
        }
    }
}
