/*
 * Toggles select-all on the fragment's selector, then redraws the list and refreshes the bar so
 * both show the new state. For example, with everything selected, a click clears the whole
 * selection.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class GroupFileSelectAllClick implements View.OnClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileSelectAllClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onClick(View v) {
		if (fragmentHolder.fragment.selector.isAllSelected()) {
			fragmentHolder.fragment.selector.setAllSelected(false);
		} else {
			fragmentHolder.fragment.selector.setAllSelected(true);
		}
		fragmentHolder.fragment.notifyDataSetChanged();
		fragmentHolder.refreshBar();
	}

}
