/*
 * Click handler for the outer activity's header: a click on the head_left_rlyt view finishes the
 * activity, and a click on any other view does nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class BackClickListener2 implements View.OnClickListener {
    /** Reference to outer Activity. */
    final ActivitiesOrDlnaActivity activity;

    BackClickListener2(ActivitiesOrDlnaActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
