/*
 * Pull-to-refresh and load-more callbacks for the group list; both load pages of 30.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView;

class ListRefreshListener2 implements XListView.ListViewListener {

	final ShareFileWithGroupActivity activity;

	ListRefreshListener2(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onLoadMore() {
		// The next page follows the last loaded one: after page 2, startPage becomes 3 and loads
		// in MORE mode.
		activity.startPage = activity.pageIndex + 1;
		activity.loadGroupSpaces(activity.startPage, 30, ShareFileWithGroupActivity.LoadMode.MORE);
	}

	@Override
	public void onRefresh() {
		if (activity.adapter != null)
			activity.adapter.clearCache();
		activity.startPage = 1;
		activity.loadGroupSpaces(activity.startPage, 30, ShareFileWithGroupActivity.LoadMode.REFRESH);
	}
}
