package com.cn21.ijkplayer.demo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the demo screen's player go to its gesture detector (tap: controls, double tap:
 * play/pause).
 */
class TouchListener implements View.OnTouchListener {
    private final IjkPlayerActivity activity;

    TouchListener(IjkPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
