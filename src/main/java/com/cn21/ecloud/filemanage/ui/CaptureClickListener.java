/*
 * Debounced handler for the capture screen. It starts CaptureActivity only when the CAMERA
 * permission is already granted.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

class CaptureClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        // Without the permission, the handler only requests it with code 66, and this tap does not
        // open the capture screen.
        if(!PermissionUtils.hasPermission(host.fragment.mContext, "android.permission.CAMERA")) {
            host.fragment.requestPermissions(BaseActivity.mCameraPermission, 66);
        } else {
            Intent intent = new Intent(host.fragment.mContext, CaptureActivity.class);
            host.fragment.startActivity(intent);
        }
        // The controller's dismiss runs in both branches, whether or not the permission was
        // granted.
        host.dismiss();
    }

    CaptureClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
