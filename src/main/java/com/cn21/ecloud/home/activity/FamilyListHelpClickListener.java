/*
 * Click handler that opens the feedback screen via CommonUtils, leaving the family list and its
 * error header as they are.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FamilyListHelpClickListener implements View.OnClickListener {
    FamilyListHelpClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CommonUtils.openFeedback(this.activity);
    }

    final FamilyListActivity activity;
}
