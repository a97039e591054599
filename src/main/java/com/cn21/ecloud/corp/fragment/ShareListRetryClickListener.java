/*
 * Retry handler that restarts loading from the first page by resetting pageIndex to 1 before
 * calling loadShares(true).
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class ShareListRetryClickListener implements View.OnClickListener {
    final CorpShareListFragment fragment;

    ShareListRetryClickListener(CorpShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pageIndex = 1;
        this.fragment.loadShares(true);
    }
}
