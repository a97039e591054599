/*
 * Opens the feedback screen with the group fragment's context, then hides the fragment's error
 * header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class GroupFileCacheClickListener implements View.OnClickListener {

	final GroupFileFragment groupFragment;
	GroupFileCacheClickListener(GroupFileFragment fragment) {
		this.groupFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.openFeedback(groupFragment.mContext);
		groupFragment.hideErrorHeader();
	}

}
