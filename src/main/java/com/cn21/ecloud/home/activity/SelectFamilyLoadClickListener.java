package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The error tip header's close button removes the header.
 */
class SelectFamilyLoadClickListener implements View.OnClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyLoadClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeErrorHeader();
    }
}
