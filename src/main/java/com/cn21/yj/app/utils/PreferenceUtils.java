package com.cn21.yj.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Values this module keeps between runs, in its own preferences file unless a file is named.
 */
public class PreferenceUtils {

    static final String FILE = "yj_preferences";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(TextUtils.isEmpty(file) ? FILE : file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context, null).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context, null).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, null).edit().putBoolean(key, value).apply();
    }

    /**
     * False when never set.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context, null).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context, null).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context, null).getLong(key, 0L);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    /**
     * 0 when never set.
     */
    public static int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }
}
