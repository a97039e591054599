/*
 * Debounced click that starts folder creation in the group fragment, then hides the menu through
 * the menu bar controller.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileEditClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileEditClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		 fragmentHolder.fragment.createFolder();
		 fragmentHolder.hideMenu();
	}

}
