/*
 * Finds the runtime permissions that the backup features need but do not yet hold, asks the system
 * for them, and reports whether system settings may be written. checkAllLackPermission builds the
 * list that requestLackPermissions takes. An empty list means every checked permission is already
 * granted.
 */
package com.cn21.ecloud.cloudbackup.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.ecloud.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static List<String> checkAllLackPermission(Context context){
        // Permissions are checked in a fixed order and only missing ones are added, so the array
        // passed to the request keeps this order.
        List<String> needPermissions = new ArrayList<String>();
        if (!checkHasPermission(context, Manifest.permission.READ_CONTACTS)) {
            needPermissions.add(Manifest.permission.READ_CONTACTS);
        }
        if (!checkHasPermission(context, Manifest.permission.READ_SMS)) {
            needPermissions.add(Manifest.permission.READ_SMS);
        }
        // Phone state and external storage are only checked on API 16 and above. On older releases
        // they are never listed as missing.
        if (Build.VERSION.SDK_INT >= 16 &&
                !checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!checkHasPermission(context, Manifest.permission.READ_CALENDAR)) {
            needPermissions.add(Manifest.permission.READ_CALENDAR);
        }
        if (Build.VERSION.SDK_INT >= 16 &&
                !checkHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return needPermissions;
    }

    /**
     * 检查是否有该权限
     *
     * @param permission
     * @return
     */
    public static boolean checkHasPermission(Context context, String permission){
        return PermissionUtils.hasPermission(context, permission);
    }

    public static void requestLackPermissions(Activity activity, List<String> needPermissions, int requestCode){
        // requestCode comes back in the activity's permission-result callback, so the caller can
        // match the answer to this request.
        ActivityCompat.requestPermissions(activity,
                needPermissions.toArray(new String[needPermissions.size()]), requestCode);
    }

    public static boolean canWriteSystemConfig(Context context){
        // Below Android 6.0 there is no separate write-settings grant, so writing is reported as
        // allowed.
        if (SystemUtils.isGreaterThanAndrnd6()) {
            //6.0及之上系统
            return Settings.System.canWrite(context);
        }else{
            return true;
        }
    }
}
