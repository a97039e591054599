/*
 * Static entry point for making per-transfer log collectors and writing to them; a null collector
 * is accepted, so callers can skip logging without their own checks.
 */
package com.cn21.sdk.family.log;

import com.cn21.sdk.android.util.DLog;

public class LogCollectors {
    public static final String TAG = "LogCollectors";

    public static final long DEFAULT_CAPACITY_BYTE = 30 * 1024;//30k

    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_VIDEO = 3;

    public static final boolean ENABLED = true;

    /**
     * Always returns a new collector with the 30 KB cap; aType is only logged and stored for
     * getType.
     */
    public static LogCollector newLogCollectorIfNeed(int aType) {
        DLog.d(TAG, "new logCollector type = " + aType);
        return new MemoryLogCollector(DEFAULT_CAPACITY_BYTE, aType);
    }

    public static void write(String aTag, String aMsg, LogCollector aLogCollector) {
        if (aLogCollector != null) {
            aLogCollector.write(aTag, aMsg);
        }
    }
}
