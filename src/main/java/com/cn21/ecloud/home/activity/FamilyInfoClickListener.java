/*
 * Debounced click router for the family info screen. Each view id maps to one activity action:
 * renaming the family, leaving it, reloading it or opening the family switcher.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FamilyInfoClickListener extends DebouncedClickListener {

    final FamilyInfoActivity activity;

    FamilyInfoClickListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.family_name_rlyt:
                activity.openEditFamilyName();
                break;

            case R.id.logout_btn:
                activity.showExitFamilyDialog();
                break;

            case R.id.empty_btn:
                activity.loadFamilyInfo();
                break;

            // Unlike empty_btn, this branch first sets the service's current family to null and
            // only then reloads.
            case R.id.family_error_switch:
                FamilyService2.getInstance().setCurrentFamily(null);
                activity.loadFamilyInfo();
                break;

            case R.id.head_right_tv_layout:
                activity.openFamilySwitch();
                break;
        }
    }
}
