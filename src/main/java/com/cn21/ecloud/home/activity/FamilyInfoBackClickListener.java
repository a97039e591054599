/*
 * Back button of the family info screen; it calls onBackPressed so the activity's back handling
 * decides what happens.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyInfoBackClickListener implements View.OnClickListener {

    final FamilyInfoActivity activity;

    FamilyInfoBackClickListener(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
