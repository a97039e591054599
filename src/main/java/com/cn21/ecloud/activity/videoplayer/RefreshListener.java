/*
 * Pull-to-refresh on the device list clears it and starts a new DLNA search; load-more does
 * nothing.
 */
package com.cn21.ecloud.activity.videoplayer;

import com.cn21.ecloud.ui.widget.XListView;

class RefreshListener implements XListView.ListViewListener {
	final ExtraController dlnaView;
	RefreshListener(ExtraController dlna){
		this.dlnaView = dlna;
	}
	public void onRefresh() {
		this.dlnaView.restartSearch();
	}
	public void onLoadMore() {
	}
}
