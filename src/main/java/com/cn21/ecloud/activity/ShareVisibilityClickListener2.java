/*
 * Debounced share-panel button that calls shareWeixin with true; ShareToWeixinClickListener makes
 * the same call with false.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareVisibilityClickListener2 extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareVisibilityClickListener2(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.shareWeixin(true);
	}

}
