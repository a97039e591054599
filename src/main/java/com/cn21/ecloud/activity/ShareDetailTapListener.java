/*
 * Second Butterknife click binding for the share detail screen, with the same behaviour. Clicks
 * that pass the debounce reach doClick and go straight to ShareDetailActivity.onClick with the
 * clicked view.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareDetailTapListener extends DebouncingOnClickListener {
    final ShareDetailActivity$$ViewInjector injector;
    final ShareDetailActivity detailActivity;

    ShareDetailTapListener(ShareDetailActivity$$ViewInjector shareDetailActivity$$ViewInjector, ShareDetailActivity shareDetailActivity) {
        this.injector = shareDetailActivity$$ViewInjector;
        this.detailActivity = shareDetailActivity;
    }

    @Override
    public void doClick(View view) {
        detailActivity.onClick(view);
    }
}
