package com.cn21.ecloud.ui.widget;

import android.os.SystemClock;

import com.cn21.base.util.common.Logger2;

/**
 * Times how long the user stays in a module: from its creation until stop().
 */
public class ModuleUsageTracker {

    private final String module;
    private final long startTime = SystemClock.elapsedRealtime();
    private boolean stopped;

    public ModuleUsageTracker(String module) {
        this.module = module;
    }

    /** Ends the timing; a second call does nothing. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        Logger2.d("ModuleUsageTracker", module + " used for " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
