/*
 * Pull-to-refresh marks the fragment as refreshing and restarts the device search; load-more only
 * sets the flag.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

class ListRefreshListener implements XListView.ListViewListener {

    final DlnaDevicesFragment fragment;

    ListRefreshListener(DlnaDevicesFragment fragment) {
        this.fragment = fragment;
    };

    @Override
    public void onLoadMore() {
        fragment.refreshing = true;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.startSearch();
    }
}
