/*
 * Turns the list's pull gestures into page loads by writing the fragment's shared pageIndex:
 * load-more asks for the next page and refresh starts again at page 1, both with autofresh off.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

class AlbumListListener implements XListView.ListViewListener {
    final AlbumListFragment albumFragment;

    AlbumListListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public void onLoadMore() {
        albumFragment.loadPage(++albumFragment.pageIndex, false);
    }

    @Override
    public void onRefresh() {
        albumFragment.pageIndex = 1;
        albumFragment.loadPage(albumFragment.pageIndex, false);
    }
}
