/*
 * Opens the feedback screen when a page's error header is clicked, passing the adapter's activity,
 * which may be null once collected.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class RetryClickListener implements View.OnClickListener {
    final PhotoPagerAdapter adapter;

    RetryClickListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(this.adapter.getContext());
    }
}
