package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Pull-to-refresh reloads the first page of the hot group list; load-more asks for the page after
 * the last one loaded.
 */
class GroupSpaceRefreshListener implements XListView.ListViewListener {

    final HotGroupSpaceActivity activity;

    GroupSpaceRefreshListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadSpaces(1, activity.pageSize, HotGroupSpaceActivity.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        activity.pageNo = activity.pageIndex + 1;
        activity.loadSpaces(activity.pageNo, activity.pageSize, HotGroupSpaceActivity.LoadType.MORE);
    }
}
