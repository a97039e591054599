package com.cn21.ecloud.activity;

import android.view.View;

/**
 * The retry button of the hot group list's service error layout: reloads the first page.
 */
class HotGroupRefreshListener implements View.OnClickListener {

    final HotGroupSpaceActivity activity;

    HotGroupRefreshListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageNo = 1;
        activity.loadSpaces(1, activity.pageSize, HotGroupSpaceActivity.LoadType.REFRESH);
    }
}
