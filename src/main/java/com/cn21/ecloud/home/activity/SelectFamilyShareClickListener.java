package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * A tap on the error tip header opens feedback and removes the header.
 */
class SelectFamilyShareClickListener implements View.OnClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyShareClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
        activity.removeErrorHeader();
    }
}
