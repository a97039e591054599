/*
 * Back button on the empty-family screen; it delegates to onBackPressed so the activity's back
 * logic applies.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyEmptyBackClickListener implements View.OnClickListener {

    final FamilyEmptyActivity activity;

    FamilyEmptyBackClickListener(FamilyEmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
