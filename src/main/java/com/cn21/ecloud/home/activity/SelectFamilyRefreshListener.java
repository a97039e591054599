package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Pull to refresh loads the families again; the list has no further pages.
 */
class SelectFamilyRefreshListener implements XListView.ListViewListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyRefreshListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFamilyList(false);
    }

    @Override
    public void onLoadMore() {
    }
}
