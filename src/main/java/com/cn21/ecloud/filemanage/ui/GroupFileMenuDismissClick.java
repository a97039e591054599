/*
 * Click handler that takes the group fragment out of selection mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class GroupFileMenuDismissClick implements View.OnClickListener {
		final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileMenuDismissClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
		@Override
		public void onClick(View v) {
			
			fragmentHolder.fragment.exitSelectMode();
		}

	}
