/*
 * Handles the back header and the nickname edit link on the member info screen.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

import org.simple.eventbus.EventBus;

class MemberInfoClickListener implements View.OnClickListener {
    final FamilyMemberInfoActivity activity;

    MemberInfoClickListener(FamilyMemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.onBackPressed();
                break;
            case R.id.tv_edit_nickname:
                // The activity is registered on the default EventBus just before the nickname
                // editor opens, so it receives events posted while the editor is open; each tap
                // repeats the registration.
                EventBus.getDefault().register(this.activity);
                this.activity.openEditNickname();
                break;
        }
    }
}
