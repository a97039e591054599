/*
 * Connects XListView gestures to the outer activity: load-more calls loadMore, and pull-to-refresh
 * calls refreshData with false.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

class ListRefreshListener4 implements XListView.ListViewListener {
    /** Reference to outer Activity. */
    final AddPicToAlbumActivity activity;

    ListRefreshListener4(AddPicToAlbumActivity a) {
        activity = a;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

    @Override
    public void onRefresh() {
        activity.refreshData(false);
    }
}
