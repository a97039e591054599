/*
 * Routes the list's pull gestures to the fragment. Pulling down calls refresh(false), which
 * restarts at the quick first page, and pulling up calls loadMore for the next page.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

class AlbumPicListRefreshListener implements XListView.ListViewListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicListRefreshListener(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onLoadMore() {
        // 加载下一页
        albumPicFragment.loadMore();
    }
    @Override public void onRefresh() {
        albumPicFragment.refresh(false);
    }
}
