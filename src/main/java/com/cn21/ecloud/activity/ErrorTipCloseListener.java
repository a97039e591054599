package com.cn21.ecloud.activity;

import android.view.View;

/**
 * The close button of the error tip above the hot group list.
 */
class ErrorTipCloseListener implements View.OnClickListener {

    final HotGroupSpaceActivity activity;

    ErrorTipCloseListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeErrorHeader();
    }
}
