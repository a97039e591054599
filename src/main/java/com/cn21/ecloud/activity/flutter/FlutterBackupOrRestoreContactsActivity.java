/*
 * Passes a granted contacts-read permission on to the contacts manager and shows a toast when it
 * is refused, but only for permission results with request code 67.
 */
package com.cn21.ecloud.activity.flutter;

import android.Manifest;
import android.os.Bundle;

import com.cn21.ecloud.manager.ContactsManager;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;

public class FlutterBackupOrRestoreContactsActivity extends FlutterContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass handles the result first, and results with any other request code are
        // left to it alone.
        if(requestCode == 67) {
            // 授予联系人权限了
            if(PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                // The manager is only notified when getInstance() returns a non-null instance.
                if (ContactsManager.getInstance() != null) {
                    ContactsManager.getInstance().onPermissionGranted();
                }
            }else {
                ToastUtils.showToast(this, "需要授予联系人权限");
            }
        }
    }
}
