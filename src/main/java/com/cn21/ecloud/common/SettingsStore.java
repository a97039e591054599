package com.cn21.ecloud.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time flags, such as whether a guide has been shown, kept in the app's preferences under the
 * key the caller names. A flag that was never set reads as false.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }

    public static boolean isGuideShown(Context context, String key) {
        return hasFlag(context, key);
    }

    public static void setGuideShown(Context context, String key) {
        setFlag(context, key);
    }

    public static void markGuideShown(Context context, String key) {
        setFlag(context, key);
    }
}
