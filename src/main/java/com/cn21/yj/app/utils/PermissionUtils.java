package com.cn21.yj.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The callback runs at once when everything is granted already;
 * otherwise the activity passes its onRequestPermissionsResult here and the callback waiting under
 * that request code is told.
 */
public class PermissionUtils {

    public abstract static class PermissionCallback {
        public abstract void onGranted();

        public void onDenied() {
        }
    }

    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onDenied();
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
    }

    public static void request(Context context, int requestCode, String[] permissions,
                               PermissionCallback callback) {
        requestPermissions(context, requestCode, permissions, callback);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
