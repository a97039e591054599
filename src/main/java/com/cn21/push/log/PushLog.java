package com.cn21.push.log;

import android.util.Log;

import com.cn21.push.util.Logger2;
import com.cn21.push.util.PushFlags;

/**
 * Log calls of the push SDK by level. They go through Logger2, so PushFlags.logEnabled and
 * PushFlags.logToFile decide as for every other push log line.
 */
public final class PushLog {

    private PushLog() {
    }

    public static int d(String tag, String msg) {
        return Logger2.debug(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return Logger2.debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return Logger2.info(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!PushFlags.logEnabled) {
            return 0;
        }
        if (PushFlags.logToFile) {
            Logger2.writeToFile(tag, msg);
        }
        return Log.w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Logger2.error(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Logger2.error(tag, msg + '\n' + Logger2.getStackTraceString(tr));
    }
}
