/*
 * Handles the scan item of the header menu. It closes the menu first, then opens the QR scanner if
 * the camera permission is held, or requests it with code 66 so
 * GroupContainerFragment.onRequestPermissionsResult can open the scanner once it is granted.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

/**
 * 扫一扫菜单项的监听器
 *
 * @see DebouncedClickListener
 */
class ScanMenuItemListener extends DebouncedClickListener {
    final  GroupContainerFragment groupFragment;

    ScanMenuItemListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onNoMultiClick(View v) {
        groupFragment.dismissRightMenu();
        if(!PermissionUtils.hasPermission(groupFragment.mContext, Manifest.permission.CAMERA)) {
            // Requested from the fragment so the result comes back to the fragment's
            // onRequestPermissionsResult.
            groupFragment.requestPermissions(BaseActivity.mCameraPermission, 66);
        } else {
            Intent intent = new Intent(groupFragment.mContext, CaptureActivity.class);
            groupFragment.startActivity(intent);
        }
    }
}
