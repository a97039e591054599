/*
 * Closes GestureSettingActivity when clicked.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class GestureSettingBackListener implements View.OnClickListener {
    final GestureSettingActivity activity;

    GestureSettingBackListener(GestureSettingActivity gestureSettingActivity) {
        this.activity = gestureSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        // Must follow finish() so it replaces the default transition: 0 gives the screen
        // underneath no enter animation, and the closing screen slides out to the right.
        this.activity.overridePendingTransition(0, R.anim.activity_translate_right_out);
    }
}
