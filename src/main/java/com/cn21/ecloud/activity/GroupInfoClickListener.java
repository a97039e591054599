/*
 * Handles the title bar back button of GroupInformationActivity; clicks on other ids are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class GroupInfoClickListener implements View.OnClickListener {
    final GroupInformationActivity activity;

    GroupInfoClickListener(GroupInformationActivity groupInformationActivity) {
        this.activity = groupInformationActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                // The activity gets the first chance at the back action: the screen is finished
                // only when canHandleBack() returns false.
                if (!this.activity.canHandleBack()) {
                    this.activity.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
