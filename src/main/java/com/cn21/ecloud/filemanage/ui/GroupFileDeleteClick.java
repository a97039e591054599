/*
 * Debounced click that passes the files currently selected in the group list to the fragment's
 * delete confirmation.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileDeleteClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileDeleteClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		 fragmentHolder.fragment.confirmDelete(fragmentHolder.fragment.listWorker.getSelectedFiles());
		
	}

}
