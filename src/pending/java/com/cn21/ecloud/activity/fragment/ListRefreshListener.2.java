package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Connects the list's pull-to-refresh and load-more gestures to the fragment.
 */
class ListRefreshListener implements XListView.ListViewListener {

    final ShareSentFragment ownerFragment;

    ListRefreshListener(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded. pageNo changes only when a page comes
        // back non-empty.
        ownerFragment.currentPage = ownerFragment.pageNo + 1;
        ownerFragment.loadShareFiles(1, ownerFragment.pageSize, ownerFragment.currentPage, 30,
                ShareSentFragment.RefreshMode.MORE, false);
    }

    @Override
    public void onRefresh() {
        ownerFragment.refresh(false);
    }
}
