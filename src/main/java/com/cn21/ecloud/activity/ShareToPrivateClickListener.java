/*
 * Share-panel button that opens the activity's copy-link dialog with argument 2 and records a
 * share_to_private analytics event.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareToPrivateClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareToPrivateClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.showCopyLinkDialog(2);
		CommonUtils.trackEvent("share_to_private", null);
	}

}
