/*
 * Handles presses on the normal and full-screen speak switches. A press calls endSpeak once the
 * isInitialized flag is set, or asks for RECORD_AUDIO first. A release or cancel calls
 * restoreSound and sends two tracking events. While the player is missing or disconnected, every
 * touch on these switches is refused with a toast.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.base.view.ToastUtils;

class CardMachineControlActivity$SpeakTouchListener implements View.OnTouchListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$SpeakTouchListener(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.speak_switch || v.getId() == R.id.full_screen_speak_switch) {
            // Returning true consumes the touch, and the speaking indicator is hidden so it is not
            // left showing for a dead connection.
            if (this.activity.player == null || !this.activity.player.isConnected()) {
                ToastUtils.show(this.activity.context, this.activity.getString(R.string.yj_monitor_operate_failed));
                this.activity.speakingView.setVisibility(View.GONE);
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.activity.isInitialized) {
                        this.activity.endSpeak();
                        break;
                    } else {
                        // Request code 1 tags this request. On grant the callback sets
                        // isInitialized and calls endSpeak itself, so the first press still takes
                        // effect without a second touch.
                        PermissionUtils.request(this.activity.context, 1, new String[]{"android.permission.RECORD_AUDIO"}, new CardMachineControlActivity$SpeakPermissionCallback(this));
                        break;
                    }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release before permission has been granted does nothing, so restoreSound
                    // and the tracking events only run once isInitialized is true.
                    if (this.activity.isInitialized) {
                        this.activity.restoreSound();
                        StatEventUtils.report("EH00006");
                        EventTracker.track("yj_device_control_talk");
                        break;
                    }
                    break;
            }
        }
        // False is returned in every other case, so the view's own touch handling still runs after
        // this listener.
        return false;
    }
}
