/*
 * When camera permission is already granted, starts the capture screen for a result with request
 * code 100. Otherwise it requests BaseActivity.mCameraPermission with request code 66, and this
 * click does not open the scanner.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

class BindingScanClickListener implements View.OnClickListener
{
    final BindingBandWidthActivity activity;

    BindingScanClickListener( BindingBandWidthActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        if ( ActivityCompat.checkSelfPermission( activity, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
            // The grant result is delivered to the activity with request code 66.
            ActivityCompat.requestPermissions( activity, BaseActivity.mCameraPermission, 66 );
        } else {
            Intent intent = new Intent( activity, CaptureActivity.class );
            activity.startActivityForResult( intent, 100 );
        }
    }
}
