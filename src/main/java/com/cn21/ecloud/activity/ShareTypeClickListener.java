/*
 * Debounced share-panel button that opens the activity's copy-link dialog with argument 1, without
 * recording an analytics event.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareTypeClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareTypeClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.showCopyLinkDialog(1);
	}

}
