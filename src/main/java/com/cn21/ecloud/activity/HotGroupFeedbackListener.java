package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * The feedback button of the hot group list's service error layout.
 */
class HotGroupFeedbackListener implements View.OnClickListener {

    final HotGroupSpaceActivity activity;

    HotGroupFeedbackListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
    }
}
