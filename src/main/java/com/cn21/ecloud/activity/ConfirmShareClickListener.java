/*
 * Confirm-button handler for the group share dialog. It closes the dialog that
 * GroupItemClickListener stored on the activity, then calls shareToGroup with the group chosen
 * there, reaching the activity through that outer listener.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ConfirmShareClickListener extends DebouncedClickListener {

	final GroupItemClickListener outerListener;
	final GroupSpaceV2 groupSpace;

	ConfirmShareClickListener(GroupItemClickListener groupitemclicklistener, GroupSpaceV2 group) {
		outerListener = groupitemclicklistener;
		groupSpace = group;
	}

	@Override
	public void onNoMultiClick(View view) {
		outerListener.activity.loadingDialog.dismiss();
		outerListener.activity.shareToGroup(groupSpace);
	}
}
