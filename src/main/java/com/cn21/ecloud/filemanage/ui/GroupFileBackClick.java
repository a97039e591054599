/*
 * Debounced handler that acts only when the group list's selection contains no folder. It then
 * records the checked positions and asks the fragment to confirm downloading the selected files; a
 * selection with any folder does nothing.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileBackClick extends DebouncedClickListener {
	
		final GroupFileFragment.MenuBarController fragmentHolder;
		GroupFileBackClick(GroupFileFragment.MenuBarController holder) {
			this.fragmentHolder = holder;
		}
		@Override
		public void onNoMultiClick(View v) {
			if(!FileMenuUtils.hasFolder(fragmentHolder.fragment.listWorker.getSelectedFiles())) {
				
				// Positions are cleared and refilled before the confirm call so they match this
				// selection exactly.
				fragmentHolder.fragment.selectedPositions.clear();
				fragmentHolder.fragment.selectedPositions.addAll(fragmentHolder.fragment.listWorker.getSelectionManager().getCheckedPositions());
				fragmentHolder.fragment.confirmDownload(fragmentHolder.fragment.listWorker.getSelectedFiles(),null);
			}
			
		}

	}
