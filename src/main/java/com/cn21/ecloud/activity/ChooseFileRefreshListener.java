/*
 * Pull-to-refresh and load-more callbacks for the chooser list. Both set the fragment's isLoading
 * flag before reloading or fetching the next page, and FileListLoadTask does not show its loading
 * dialog while that flag is set.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

class ChooseFileRefreshListener implements XListView.ListViewListener {
    final ChooseFileFragment fragment;

    ChooseFileRefreshListener(ChooseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.isLoading = true;
        this.fragment.reloadList();
    }

    @Override
    public void onLoadMore() {
        this.fragment.isLoading = true;
        this.fragment.loadNextPage();
    }
}
