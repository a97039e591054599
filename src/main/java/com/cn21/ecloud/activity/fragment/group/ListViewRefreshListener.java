/*
 * Pull listener for GroupDynamicFragment's list. Pull-down reloads page 1 as REFRESH, and pull-up
 * asks for the page after currentPage as MORE, each at 30 items per page.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.ui.widget.XListView;

class ListViewRefreshListener implements XListView.ListViewListener {
    final GroupDynamicFragment fragment;

    ListViewRefreshListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        fragment.requestPage = 1;
        fragment.loadDynamicList(fragment.groupSpace.groupSpaceId, null, fragment.requestPage, 30, GroupDynamicFragment.LoadType.REFRESH);
        // The adapter flag is set only after the task starts, and only if an adapter exists.
        if (fragment.adapter != null) fragment.adapter.shouldClearOnNotify = true;
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Based on currentPage, which advances only when a page returns items: currentPage 2
        // requests page 3.
        fragment.requestPage = fragment.currentPage + 1;
        fragment.loadDynamicList(fragment.groupSpace.groupSpaceId, null, fragment.requestPage, 30, GroupDynamicFragment.LoadType.MORE);
        if (fragment.adapter != null) fragment.adapter.shouldClearOnNotify = false;
    }
}
