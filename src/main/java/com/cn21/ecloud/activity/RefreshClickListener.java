/*
 * Click handler that reloads the group list from scratch. It clears the adapter cache when an
 * adapter exists, resets startPage to 1 and loads 30 items in REFRESH mode.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

	final ShareFileWithGroupActivity activity;

	RefreshClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null)
			activity.adapter.clearCache();
		activity.startPage = 1;
		activity.loadGroupSpaces(activity.startPage, 30, ShareFileWithGroupActivity.LoadMode.REFRESH);
	}
}
