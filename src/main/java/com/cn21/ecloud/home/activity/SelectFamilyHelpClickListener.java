package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * The feedback button of the service error layout opens feedback.
 */
class SelectFamilyHelpClickListener implements View.OnClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyHelpClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
    }
}
