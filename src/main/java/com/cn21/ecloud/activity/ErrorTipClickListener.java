package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * The "can't refresh? tap to report" tip above the hot group list: opens feedback and takes the
 * tip away.
 */
class ErrorTipClickListener implements View.OnClickListener {

    final HotGroupSpaceActivity activity;

    ErrorTipClickListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
        activity.removeErrorHeader();
    }
}
