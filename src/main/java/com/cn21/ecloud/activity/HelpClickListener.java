/*
 * Click handler that opens the feedback screen through CommonUtils.openFeedback, using the
 * ShareFileWithGroupActivity it holds.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class HelpClickListener implements android.view.View.OnClickListener {

	final ShareFileWithGroupActivity activity;

	HelpClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.openFeedback(activity);
	}
}
