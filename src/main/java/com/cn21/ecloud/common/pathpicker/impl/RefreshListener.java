/*
 * Pull-to-refresh handler, also called by the refresh and retry buttons; it reloads the current
 * folder via pathWorker.refresh, does nothing without a worker and ignores load-more.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.ecloud.ui.widget.XListView;

class RefreshListener implements XListView.ListViewListener {
    final PathPickerActivity activity;

    RefreshListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        if (activity.pathWorker != null) {
            activity.pathWorker.refresh(new RefreshLoadCallback(this));
        }
    }
}
