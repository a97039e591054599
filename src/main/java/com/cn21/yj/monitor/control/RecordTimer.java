package com.cn21.yj.monitor.control;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Measures how long a recording has run. The clock starts when the timer is created, so a new
 * timer is made for each recording.
 */
public class RecordTimer {

    private final long startTime;

    public RecordTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Elapsed time as HH:mm:ss.
     */
    public String getTimeText() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
