/*
 * Handles a tap on a group row by asking for confirmation before sharing. It builds a
 * ConfirmDialog2 naming the group and wires the confirm button to ConfirmShareClickListener.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final ShareFileWithGroupActivity activity;

	GroupItemClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header views, so they are subtracted. With one header, a tap at
		// position 1 maps to groupSpaces index 0.
		final GroupSpaceV2 groupSpace = activity.groupSpaces
				.get(position
						- activity.mListView
								.getHeaderViewsCount());
		// Kept on the activity because ConfirmShareClickListener dismisses it from there.
		activity.loadingDialog = new ConfirmDialog2(activity, activity.getWindow()
				.getDecorView());
		activity.loadingDialog.setContent("确认分享给 "
				+ groupSpace.groupName + " 群?", null);
		activity.loadingDialog.setConfirmButton("确定",
				new com.cn21.ecloud.activity.ConfirmShareClickListener(this,groupSpace));
		activity.loadingDialog.show();
	}
}
