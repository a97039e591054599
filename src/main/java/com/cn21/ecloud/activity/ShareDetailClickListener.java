/*
 * Butterknife click binding for the share detail screen. The debouncing base class filters rapid
 * repeat clicks and passes the rest to doClick, which forwards the view to the activity's onClick.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareDetailClickListener extends DebouncingOnClickListener {
    final ShareDetailActivity$$ViewInjector injector;
    final ShareDetailActivity detailActivity;

    ShareDetailClickListener(ShareDetailActivity$$ViewInjector shareDetailActivity$$ViewInjector, ShareDetailActivity shareDetailActivity) {
        this.injector = shareDetailActivity$$ViewInjector;
        this.detailActivity = shareDetailActivity;
    }

    @Override
    public void doClick(View view) {
        detailActivity.onClick(view);
    }
}
