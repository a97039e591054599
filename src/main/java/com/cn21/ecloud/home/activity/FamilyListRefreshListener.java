/*
 * Connects the XListView pull-to-refresh gesture to reloading the family list; onLoadMore is
 * empty, so load-more does nothing.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.ui.widget.XListView;

class FamilyListRefreshListener implements XListView.ListViewListener {
    final FamilySwitchActivity activity;

    FamilyListRefreshListener(FamilySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        activity.getFamilyList();
    }
}
