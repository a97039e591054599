/*
 * Debounced share-panel button whose click goes to the activity's shareToQq method through the
 * pager adapter's activity reference.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareToYixinClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareToYixinClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.shareToQq();
	}

}
