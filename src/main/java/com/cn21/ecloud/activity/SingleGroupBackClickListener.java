/*
 * Sends clicks on the head_left_rlyt view to the group activity's onBackPressed. Clicks on any
 * other view id are ignored, so one instance can be attached to several views.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class SingleGroupBackClickListener implements View.OnClickListener {
    final SingleGroupDynamicActivity activity;

    SingleGroupBackClickListener(SingleGroupDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                break;
        }
    }
}
