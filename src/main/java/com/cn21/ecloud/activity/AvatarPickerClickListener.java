/*
 * Handles taps in the account-safety screen's avatar popup. The blank area and the cancel button
 * only close the popup. The camera item opens the camera, or first asks for camera permission. The
 * picture item launches the system image picker for a result. Every handled tap ends by dismissing
 * the activity's avatarPopup.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.PermissionUtils;

class AvatarPickerClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;

    AvatarPickerClickListener(AccountSafeActivity accountSafeActivity) {
        this.activity = accountSafeActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blank_llyt:
            case R.id.avator_cancle:
                this.activity.avatarPopup.dismiss();
                return;
            case R.id.avator_camera_tv:
                if (PermissionUtils.hasPermission(this.activity, "android.permission.CAMERA")) {
                    this.activity.openCamera();
                } else {
                    // Without the permission the camera is not opened here. Request code 66 comes
                    // back in the activity's onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this.activity, BaseActivity.mCameraPermission, 66);
                }
                this.activity.avatarPopup.dismiss();
                return;
            case R.id.avator_pic_tv:
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // The chosen image returns through the activity's onActivityResult with request
                // code 771.
                this.activity.startActivityForResult(intent, 771);
                this.activity.avatarPopup.dismiss();
                return;
            default:
                return;
        }
    }
}
