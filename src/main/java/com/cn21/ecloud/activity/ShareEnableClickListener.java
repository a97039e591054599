/*
 * Debounced share-panel button that calls the activity's shareYixin with true;
 * ShareVisibilityClickListener makes the same call with false.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareEnableClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareEnableClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.shareYixin(true);
	}

}
