package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The account SDK's own preferences file.
 */
public class DefaultShared {

    private static final String NAME = "ct_account_default";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** Stores every entry of the map as text under its key. */
    public static void putMap(Context context, Map<?, ?> map) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            editor.putString(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        editor.apply();
    }
}
