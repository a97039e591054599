/*
 * Connects the list view's pull gestures to the album pictures activity: pulling down calls
 * reloadList with false, and pulling up loads the next page.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView.ListViewListener;

/**
 * 图片列表下拉刷新事件监听
 */
class AlbumPicsListListener implements ListViewListener {
    final AlbumPicsActivity activity;

    AlbumPicsListListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadList(false);
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
