/*
 * Click handler that only hides the group fragment's more menu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class GroupFileSortClickListener implements View.OnClickListener {
	final GroupFileFragment groupFragment;
	GroupFileSortClickListener(GroupFileFragment fragment) {
		this.groupFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		groupFragment.hideMoreMenu();
	}
	
}
