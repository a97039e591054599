/*
 * Debounced click that opens the group menu through the controller's showMenu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileMenuRefreshClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileMenuRefreshClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		 fragmentHolder.showMenu();
		
	}

}
