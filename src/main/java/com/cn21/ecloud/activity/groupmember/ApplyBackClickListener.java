/*
 * Routes taps on the header's back controls to the apply-processing activity's normal back
 * handling. Both the layout wrapper and the inner back view are accepted, and any other view id is
 * ignored.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;

import com.cn21.ecloud.R;

class ApplyBackClickListener implements View.OnClickListener {
    final GroupSpaceApplyProcessActivity activity;

    ApplyBackClickListener(GroupSpaceApplyProcessActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
            case R.id.head_left:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
