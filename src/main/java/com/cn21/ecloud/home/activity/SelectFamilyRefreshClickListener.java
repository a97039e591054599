package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The refresh button of the service error layout loads the families again, with a loading dialog.
 */
class SelectFamilyRefreshClickListener implements View.OnClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyRefreshClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFamilyList(true);
    }
}
