package cn.com.chinatelecom.account.lib.utils;

import android.util.Log;

/**
 * Log of the resource updater: errors always, information only in debug (LogUtil.debug).
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        if (LogUtil.debug) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
