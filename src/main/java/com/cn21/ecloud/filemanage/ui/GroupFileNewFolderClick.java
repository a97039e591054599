/*
 * Debounced click that hides the menu and puts the fragment into selection mode. It refreshes the
 * bar last so the bar reflects the new mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileNewFolderClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileNewFolderClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		 fragmentHolder.hideMenu();
		 fragmentHolder.fragment.enterSelectMode();
		 fragmentHolder.refreshBar();
	}

}
