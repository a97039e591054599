/*
 * Connects the list's pull-to-refresh and load-more gestures to the fragment's paged loader,
 * always asking for pages of 30.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.ui.widget.XListView;

class ListLoadListener implements XListView.ListViewListener {
    final GroupSpaceListFragmentV2 fragment;

    /**
     *  监听列表下拉刷新和上拉加载更多事件
     */
    ListLoadListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded: if pageIndex is 2, startPage becomes 3,
        // loaded with LoadMode.MORE.
        fragment.startPage = fragment.pageIndex + 1;
        fragment.loadGroupSpaces(fragment.startPage,
                30,
                GroupSpaceListFragmentV2.LoadMode.MORE);
    }

    @Override
    public void onRefresh() {
        // Refresh clears the adapter's cache first, then reloads from page 1 with
        // LoadMode.REFRESH.
        if (fragment.groupAdapter != null) {
            fragment.groupAdapter.clearCache();
        }
        fragment.startPage = 1;
        fragment.loadGroupSpaces(fragment.startPage,
                30,
                GroupSpaceListFragmentV2.LoadMode.REFRESH);
    }
}
