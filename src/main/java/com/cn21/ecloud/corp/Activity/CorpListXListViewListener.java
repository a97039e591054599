/*
 * onRefresh reloads the corp list through fetchCorps, while onLoadMore does nothing.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.ui.widget.XListView;

class CorpListXListViewListener implements XListView.ListViewListener {
    final CorpListActivity activity;

    CorpListXListViewListener(CorpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        activity.fetchCorps();
    }
}
