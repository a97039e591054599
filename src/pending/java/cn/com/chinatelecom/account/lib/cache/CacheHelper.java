package cn.com.chinatelecom.account.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private store (one preferences file) for its settings: read with a default, saved
 * over any earlier value.
 */
public class CacheHelper {

    private static final String NAME = "ct_account_private";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencePrivateString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveOrUpdateSharedPreferencePrivateString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedPreferencePrivateInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveOrUpdateSharedPreferencePrivateInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getSharedPreferencePrivateLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveOrUpdateSharedPreferencePrivateLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
