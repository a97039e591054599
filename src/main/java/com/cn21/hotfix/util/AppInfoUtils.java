package com.cn21.hotfix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What the patch SDK reads about the host app: whether it is a debug build, and the values the
 * app declares for the SDK as meta-data in its manifest (HOTFIX_APP_ID, HOTFIX_APP_KEY,
 * HOTFIX_APP_SECRET, HOTFIX_CHANNEL).
 */
public class AppInfoUtils {

    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppSecret(Context context) {
        return getMetaData(context, "HOTFIX_APP_SECRET");
    }

    /** The meta-data value of the given name as text, or "" when the app declares none. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.warn(LogUtil2.TAG, "no package info: " + e.getMessage());
        }
        return "";
    }
}
