/*
 * Click handler built on DebouncedClickListener whose onNoMultiClick opens the network error page
 * for the ShareFileWithGroupActivity it holds.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NoMultiHelpClickListener extends DebouncedClickListener {

	final ShareFileWithGroupActivity activity;

	NoMultiHelpClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onNoMultiClick(View view) {
		CommonUtils.openNetworkErrorPage(activity);
	}
}
