/*
 * Click handler that opens the feedback screen via CommonUtils and then removes the list's error
 * header, in that order.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FamilyListHelpAndRefreshListener implements View.OnClickListener {
    FamilyListHelpAndRefreshListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CommonUtils.openFeedback(this.activity);
        this.activity.removeErrorHeader();
    }

    final FamilyListActivity activity;
}
