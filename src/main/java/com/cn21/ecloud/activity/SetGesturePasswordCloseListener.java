/*
 * Unlike the cancel and unlock paths, the result intent carries no isPass extra. The screen leaves
 * with a slide-out-to-the-right animation.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

/**
 * Closes the gesture screen, passing back the "which" extra with RESULT_OK.
 */
class SetGesturePasswordCloseListener implements View.OnClickListener {
    final SetGesturePasswordActivity activity;

    SetGesturePasswordCloseListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("result", this.activity.getIntent().getStringExtra("which"));
        this.activity.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        // This call has to follow finish to replace the default exit animation; 0 gives no enter
        // animation to the screen underneath.
        this.activity.overridePendingTransition(0, R.anim.activity_translate_right_out);
    }
}
