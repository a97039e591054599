/*
 * Pull-to-refresh hook for the message center list: a refresh calls activity.refresh(false), while
 * load-more does nothing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.XListView.ListViewListener;

class MsgCenterRefreshListener implements ListViewListener {
	
	final MsgCenterShowActivity activity;

	MsgCenterRefreshListener(MsgCenterShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refresh(false);
	}

	@Override
	public void onLoadMore() {

	}

}
