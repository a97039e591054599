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

    /** True when the value was written. */
    public static boolean saveOrUpdateSharedPreferencePrivateString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static int getSharedPreferencePrivateInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /** True when the value was written. */
    public static boolean saveOrUpdateSharedPreferencePrivateInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static long getSharedPreferencePrivateLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /** True when the value was written. */
    public static boolean saveOrUpdateSharedPreferencePrivateLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }
}
