/*
 * Share-panel button that starts the activity's shareToCloudPlay flow and then records a
 * share_to_dlna analytics event for each accepted tap.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareToDlnaClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareToDlnaClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialogHolder.activity.shareToCloudPlay();
		CommonUtils.trackEvent("share_to_dlna", null);
	}

}
