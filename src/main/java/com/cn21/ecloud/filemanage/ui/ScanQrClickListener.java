/*
 * Opens the QR scanner activity when the camera permission is already held. Otherwise it requests
 * that permission instead.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

class ScanQrClickListener extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   ScanQrClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      // Without the permission, only a request with code 66 is made and the scanner is not started
      // from this click.
      if (!PermissionUtils.hasPermission(this.holder.fragment.mContext, "android.permission.CAMERA")) {
         this.holder.fragment.requestPermissions(BaseActivity.mCameraPermission, 66);
      } else {
         Intent intent = new Intent(this.holder.fragment.mContext, CaptureActivity.class);
         this.holder.fragment.startActivity(intent);
      }

      // The menu is dismissed in both branches, whether the scanner opened or permission was
      // requested.
      this.holder.dismissMenu();
   }
}
