package com.cn21.ecloud.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.cn21.ecloud.utils.PermissionUtils;

/**
 * Checks the storage permission that changing the photos of an album needs: granted answers at
 * once; otherwise the reason is shown and the system is asked, and the answer is false, so the
 * user repeats the action once it is granted.
 */
public class PermissionChecker {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    public void check(final Activity activity, PermissionCallback callback) {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (PermissionUtils.hasPermission(activity, permission)) {
            callback.onResult(true);
            return;
        }
        PermissionUtils.showPermissionDialog(activity, PermissionUtils.PermissionType.Storage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
                    }
                });
        callback.onResult(false);
    }
}
