/*
 * Connects the XListView pull gestures to the share activities fragment: both gestures set its
 * refreshing flag, but only pull-to-refresh reloads the task list.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

class ListRefreshListener3 implements XListView.ListViewListener {
    final ShareActivitiesFragment fragment;

    ListRefreshListener3(ShareActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.refreshing = true;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.refresh();
    }
}
