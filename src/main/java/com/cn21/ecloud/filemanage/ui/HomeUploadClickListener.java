/*
 * Opens the feedback screen with the home fragment's context, then hides its error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class HomeUploadClickListener implements View.OnClickListener {

	final HomeCloudFileFragment homeFragment;
	HomeUploadClickListener(HomeCloudFileFragment fragment) {
		this.homeFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		CommonUtils.openFeedback(homeFragment.mContext);
		homeFragment.hideErrorHeader();
	}

}
