/*
 * Routes clicks on the family settings screen by view id to back navigation, family info editing,
 * the full member list or the exit confirmation; other ids are ignored.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

class FamilySettingClickListener implements View.OnClickListener {
    final FamilySettingActivity activity;

    FamilySettingClickListener(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.onBackPressed();
                break;
            case R.id.family_name_rlyt:
                this.activity.openFamilyInfoEdit();
                break;
            case R.id.member_item_rlyt:
                this.activity.openAllMembers();
                break;
            case R.id.logout_btn:
                // Role 1 asks for the confirmation with false and every other role with true;
                // MemberInfoLoadTask uses the same role value to set this button's label.
                if (this.activity.userRole == 1L)
                    this.activity.showExitOrCancelConfirm(false);
                else
                    this.activity.showExitOrCancelConfirm(true);
                break;
        }
    }
}
