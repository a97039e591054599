/*
 * Click handler on the share pager that calls the owning activity's shareToFamily2 through
 * DebouncedClickListener's onNoMultiClick hook.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareMoreClickListener extends DebouncedClickListener {
    final ShareWindowActivity.SharePagerAdapter shareHolder;

    ShareMoreClickListener(ShareWindowActivity.SharePagerAdapter holder) {
        this.shareHolder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        shareHolder.activity.shareToFamily2();
    }
}
