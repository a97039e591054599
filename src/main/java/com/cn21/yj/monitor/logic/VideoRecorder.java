package com.cn21.yj.monitor.logic;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Clock of one recording: made when the recording starts, it gives the time recorded so far as
 * "mm:ss" for the timer text of the live screens.
 */
public class VideoRecorder {

    private final long startTime = SystemClock.elapsedRealtime();

    /**
     * Time since the recording started, for example "01:05"; minutes go past 59 ("75:00").
     */
    public String getText() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
