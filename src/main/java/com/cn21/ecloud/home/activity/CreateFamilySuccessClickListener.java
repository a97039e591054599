/*
 * Single click handler for the family-created screen. It maps each view id to one activity action:
 * going back, editing family info, opening the intro page, sharing the family or adding members.
 * Any other id does nothing.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

class CreateFamilySuccessClickListener implements View.OnClickListener {

    final CreateFamilySuccessActivity activity;

    CreateFamilySuccessClickListener(CreateFamilySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                activity.onBackPressed();
                break;

            case R.id.family_name_txt:
                activity.openFamilyInfoEdit();
                break;

            case R.id.introduce_tv:
                activity.openIntroPage();
                break;

            case R.id.enter_family_btn:
                activity.shareFamily();
                break;

            case R.id.add_member_btn:
                activity.openAddMember();
                break;
        }
    }
}
