/*
 * Base click listener that runs onNoMultiClick only when more than 600 ms have passed since the
 * last click it let through, so quick repeat taps run the action once.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    public abstract void onNoMultiClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - this.lastClickTime) > 600) {
            this.lastClickTime = currentTime;
            onNoMultiClick(v);
        }
    }
}
