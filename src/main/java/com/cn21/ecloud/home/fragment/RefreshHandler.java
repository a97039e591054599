package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Pull to refresh reloads the first page of tasks; loading more is turned off for this list.
 */
class RefreshHandler implements XListView.ListViewListener {
    final RemoteDownloadFragment fragment;

    RefreshHandler(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadTasks(fragment.deviceId, fragment.pageIndex, fragment.pageSize);
    }

    @Override
    public void onLoadMore() {
    }
}
