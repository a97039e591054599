package com.cn21.yj.app.utils;

/**
 * Tells a click that follows the previous one too fast (within 500 ms).
 */
public class ClickFilter {

    static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
