package com.cn21.ecloud.activity;

import android.view.View;

/**
 * The title bar's back area on the hot group list: closes the screen.
 */
class HotGroupBackListener implements View.OnClickListener {

    final HotGroupSpaceActivity activity;

    HotGroupBackListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
