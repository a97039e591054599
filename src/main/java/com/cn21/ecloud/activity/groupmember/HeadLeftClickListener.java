/*
 * Click handler for GroupAllMemberActivity's title bar that acts only on the head_left_rlyt view,
 * treating a click there as a back press. Clicks on any other view id do nothing.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;

import com.cn21.ecloud.R;

class HeadLeftClickListener implements View.OnClickListener {
    final GroupAllMemberActivity activity;

    HeadLeftClickListener(GroupAllMemberActivity activity) {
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
