/*
 * Holds runtime permission names grouped by category and checks whether the app holds a given
 * permission. The groups are filled once when the class loads: on devices before API 23, where
 * permissions are granted at install time, each group is an empty array, and from API 23 each
 * lists the dangerous permissions of its category. hasPermission picks its check by API level and
 * returns false on any exception, so callers get false rather than an error.
 */
package com.cn21.ued.apm.util.access;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("NewApi")
public class PermissionChecker {

    /**
     * Each group's contents depend only on the device API level read in the static block below.
     */
    public static String[] CALENDAR_PERMISSIONS;
    public static String[] CAMERA_PERMISSIONS;
    public static String[] CONTACTS_PERMISSIONS;
    public static String[] LOCATION_PERMISSIONS;
    public static String[] MICROPHONE_PERMISSIONS;
    public static String[] PHONE_PERMISSIONS;
    public static String[] SENSOR_PERMISSIONS;
    public static String[] SMS_PERMISSIONS;
    public static String[] STORAGE_PERMISSIONS;

    static {
        // SDK_INT is read once at class load, so the choice holds for the life of the process.
        if (Build.VERSION.SDK_INT < 23) {
            CALENDAR_PERMISSIONS = new String[0];
            CAMERA_PERMISSIONS = new String[0];
            CONTACTS_PERMISSIONS = new String[0];
            LOCATION_PERMISSIONS = new String[0];
            MICROPHONE_PERMISSIONS = new String[0];
            PHONE_PERMISSIONS = new String[0];
            SENSOR_PERMISSIONS = new String[0];
            SMS_PERMISSIONS = new String[0];
            STORAGE_PERMISSIONS = new String[0];
        } else {
            CALENDAR_PERMISSIONS = new String[]{
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            };
            CAMERA_PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,

            };
            CONTACTS_PERMISSIONS = new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS
            };
            LOCATION_PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            MICROPHONE_PERMISSIONS = new String[]{
                    Manifest.permission.RECORD_AUDIO,
            };
            // Six entries covering phone state, calls, call log, SIP and outgoing calls.
            PHONE_PERMISSIONS = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.USE_SIP,
                    Manifest.permission.PROCESS_OUTGOING_CALLS
            };
            SENSOR_PERMISSIONS = new String[]{
                    Manifest.permission.BODY_SENSORS,
            };
            // Sending, receiving and reading SMS plus WAP push and MMS receipt.
            SMS_PERMISSIONS = new String[]{
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS,
            };
            STORAGE_PERMISSIONS = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
    }

    public static boolean hasPermission(Context context, String perm) {
        try {
            // From API 23 the context's own check reflects runtime grants, including ones the user
            // later revokes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                return (context.checkSelfPermission(perm)
                        == PackageManager.PERMISSION_GRANTED);
            } else {
                // Before API 23 the package manager answers for this app's package name; a missing
                // manager counts as not granted.
                PackageManager pm = null;
                try {
                    pm = context.getPackageManager();
                } catch (Exception e) {

                }
                if (pm == null) {
                    return false;
                }
                if (pm.checkPermission(perm, context
                        .getPackageName())
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }

                return false;
            }
        } catch (Exception e) {
            // Any exception, such as one from a null context, gives false.
            return false;
        }
    }
}
