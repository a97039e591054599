/*
 * Handles clicks on the gesture settings screen. m_head_left closes the screen with a right
 * slide-out, modify_gesture_password opens SetGesturePasswordActivity through its launch helper,
 * and every other id is ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class GestureSettingClickListener implements View.OnClickListener {
    final GestureSettingActivity activity;

    GestureSettingClickListener(GestureSettingActivity gestureSettingActivity) {
        this.activity = gestureSettingActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.m_head_left) {
            if (id == R.id.modify_gesture_password) {
                SetGesturePasswordActivity.launch(this.activity, true);
                return;
            }
            return;
        }
        // The transition override has to come right after finish() to take the place of the
        // default exit animation.
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.activity_translate_right_out);
    }
}
