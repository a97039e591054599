/*
 * Feeds every touch on the player to the activity's gesture detector and tells the gesture
 * listener when a finger lifts, so it can end the current gesture; returning true consumes all
 * events.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final VideoPlayer2Activity activity;

    PlayerTouchListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	activity.gestureListener.onGestureEnd(event);
        }
        return true;
    }
}
