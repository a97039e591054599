/*
 * Debounced share-panel button that calls shareWeixin with false; ShareVisibilityClickListener2
 * makes the same call with true.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareToWeixinClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareToWeixinClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.shareWeixin(false);
	}

}
