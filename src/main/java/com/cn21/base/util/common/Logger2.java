package com.cn21.base.util.common;

import android.util.Log;

/**
 * Level gate for android.util.Log: a message is written only when mLevel is at or below the
 * method's threshold (d 2, i 3, w 4, e 5).
 */
public final class Logger2 {

    private static boolean verboseEnabled = false;
    /** 日志等级 **/
    private static int mLevel = 6;

    public static int d(String tag, String msg) {
        if (mLevel <= 2) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (mLevel <= 5) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (mLevel <= 3) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        if (mLevel <= 4) {
            return Log.w(tag, msg);
        }
        return 0;
    }

}
