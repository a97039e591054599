/*
 * Static log helpers whose warn, error and debug methods do nothing; only logInfo writes, through
 * Android's Log.i.
 */
package com.cn21.ued.apm.util.logging;

import android.util.Log;

public class LogUtil2 {

    public static void logWarn(String tag, String event) {
    }

    public static void logError(String tag, String event) {
    }

    public static void logInfo(String tag, String event) {
        Log.i(tag, event);
    }

    public static void logDebug(String tag, String event) {
    }
}
