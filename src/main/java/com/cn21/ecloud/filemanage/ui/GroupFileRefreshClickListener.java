/*
 * Click handler that only hides the group fragment's error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class GroupFileRefreshClickListener implements View.OnClickListener {

	final GroupFileFragment groupFragment;

	GroupFileRefreshClickListener(GroupFileFragment fragment) {
		this.groupFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		groupFragment.hideErrorHeader();
	}

}
