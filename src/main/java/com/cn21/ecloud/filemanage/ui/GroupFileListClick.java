/*
 * Debounced click that reads the current selection from the group fragment's list worker and hands
 * those files to archiveFiles.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class GroupFileListClick extends DebouncedClickListener {
	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileListClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		List<FolderOrFile> files = fragmentHolder.fragment.listWorker.getSelectedFiles();
		fragmentHolder.fragment.archiveFiles(files);
	}

}
