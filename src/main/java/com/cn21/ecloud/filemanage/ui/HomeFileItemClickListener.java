/*
 * Handles a tap in the home more menu. The tapped position indexes the captured menu items and the
 * menu is hidden; any item other than MENU_HOME_DOWN_YUEME leads to a download confirmation for
 * the captured files and path.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class HomeFileItemClickListener implements AdapterView.OnItemClickListener {

	final HomeCloudFileFragment homeFragment;
	final List	menuItems;
	final List selectedFiles;
	final String currentPath;
	HomeFileItemClickListener(HomeCloudFileFragment fragment, List items, List files, String path) {
		this.homeFragment = fragment;
		this.menuItems = items;
		this.selectedFiles = files;
		this.currentPath = path;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions outside the item list return before the menu is touched, so the menu stays
		// open.
		if (position < 0 || position >= menuItems.size()) {
			return;
		}

		homeFragment.hideMoreMenu();

		FileMenuUtils.FileMenuItem action = (FileMenuUtils.FileMenuItem) menuItems.get(position);
		if (action == FileMenuUtils.FileMenuItem.MENU_HOME_DOWN_YUEME) {
			List<Long> fileIds = FileMenuUtils.getIds(selectedFiles);
			long[] ids = new long[fileIds.size()];
			for (int i = 0; i < fileIds.size(); i++) {
				ids[i] = fileIds.get(i);
			}
			
		} else {
		
			homeFragment.showDownloadConfirm(selectedFiles, currentPath);
		}			

		
	}

}
