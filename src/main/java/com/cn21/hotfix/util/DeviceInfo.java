package com.cn21.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cn21.hotfix.HotFixManager;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The app and device facts sent with every patch request.
 */
public class DeviceInfo {

    private static final String PREFS = "hotfix_prefs";
    private static final String KEY_DEVICE_ID = "deviceId";

    /** versionName of the app. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** versionCode of the app. */
    public static int getBuildVersion(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info != null ? info.versionCode : 0;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getChannel(Context context) {
        return AppInfoUtils.getMetaData(context, "HOTFIX_CHANNEL");
    }

    /** "debug" while the SDK runs in debug mode, else "release". */
    public static String getMode() {
        return HotFixManager.getInstance().isDebugMode() ? "debug" : "release";
    }

    public static String getAppId(Context context) {
        return AppInfoUtils.getMetaData(context, "HOTFIX_APP_ID");
    }

    public static String getAppKey(Context context) {
        return AppInfoUtils.getMetaData(context, "HOTFIX_APP_KEY");
    }

    /**
     * The device's ANDROID_ID; where the system gives none, an id made once and kept in the
     * SDK's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Lower-case hex MD5 of the app's first signing certificate, or "" when unsigned. */
    @SuppressWarnings("deprecation")
    public static String getAppSign(Context context) {
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        Signature signature = info.signatures[0];
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
