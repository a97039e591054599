package com.cn21.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the patch service may be asked next: after a check the server's delay sets the earliest
 * time of the next one, and a reply saying this app build is incompatible stops checks for good.
 */
public class PrefsHelper {

    private static final String PREFS = "hotfix_prefs";
    private static final String KEY_NEXT_CHECK = "nextCheckTime";
    private static final String KEY_UPDATE_ALLOWED = "updateAllowed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Milliseconds since the epoch before which no check is made; 0 when none was set. */
    public static long getNextCheckTime(Context context) {
        return prefs(context).getLong(KEY_NEXT_CHECK, 0L);
    }

    /** The next check may be made delay milliseconds from now. */
    public static void setCheckDelay(Context context, long delay) {
        prefs(context).edit().putLong(KEY_NEXT_CHECK, System.currentTimeMillis() + delay).apply();
    }

    public static boolean isUpdateAllowed(Context context) {
        return prefs(context).getBoolean(KEY_UPDATE_ALLOWED, true);
    }

    public static void disableUpdates(Context context) {
        prefs(context).edit().putBoolean(KEY_UPDATE_ALLOWED, false).apply();
    }
}
