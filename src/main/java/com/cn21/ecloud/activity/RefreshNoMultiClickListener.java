/*
 * Runs the same reload as the list's pull-to-refresh from onNoMultiClick of a
 * DebouncedClickListener. It clears the adapter cache if an adapter exists, resets startPage to 1
 * and loads a page of 30 in REFRESH mode.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshNoMultiClickListener extends DebouncedClickListener {

	final ShareFileWithGroupActivity activity;

	RefreshNoMultiClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onNoMultiClick(View v) {
		if (activity.adapter != null)
			activity.adapter.clearCache();
		activity.startPage = 1;
		activity.loadGroupSpaces(activity.startPage, 30, ShareFileWithGroupActivity.LoadMode.REFRESH);
	}
}
