/*
 * Drops repeated clicks: onClick forwards to onNoMultiClick only when more than 600 ms have passed
 * since the last forwarded click. A click at 0 ms passes, one at 400 ms is dropped and one at 700
 * ms passes, because dropped clicks do not reset the timer.
 */
package com.cn21.ijkplayer.video;

import android.view.View;

/**
 * 防止多击按钮
 */
public abstract class NotMultiClickListener implements View.OnClickListener {
    /**
     * multiclick delay, unit ms
     */
    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoMultiClick(view);
        }
    }

    abstract public void onNoMultiClick(View v);
}
