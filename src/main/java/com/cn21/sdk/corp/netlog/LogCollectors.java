/*
 * Static helpers for log collectors. newLogCollectorIfNeed always creates a fresh
 * MemoryLogCollector capped at 30 * 1024 = 30720 bytes, whatever the type; ENABLED is not
 * consulted here.
 */
package com.cn21.sdk.corp.netlog;

import com.cn21.sdk.android.util.DLog;

public class LogCollectors {
    public static final String TAG = "LogCollectors";
    public static final long DEFAULT_CAPACITY_BYTE = 30 * 1024;
    public static final boolean ENABLED = true;

    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_VIDEO = 3;

    public static LogCollector newLogCollectorIfNeed(int type){
        DLog.d(TAG, "new logCollector type = " + type);
        return new MemoryLogCollector(DEFAULT_CAPACITY_BYTE, type);
    }

    /**
     * Null-tolerant write, so callers can pass a collector that was never created.
     */
    public static void write(String tag, String msg, LogCollector logCollector) {
        if (logCollector != null)
            logCollector.write(tag, msg);
    }
}
