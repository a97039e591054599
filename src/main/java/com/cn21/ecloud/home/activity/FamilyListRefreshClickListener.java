/*
 * Click handler that reloads the family list through FamilyListActivity.getFamilyList, whichever
 * view was clicked.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyListRefreshClickListener implements View.OnClickListener {
    FamilyListRefreshClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.getFamilyList();
    }

    final FamilyListActivity activity;
}
