/*
 * Debounced click that opens GroupInformationActivity for the group space of the fragment's
 * top-level request parameters. The space id is passed as the groupId extra, and the menu is
 * hidden afterwards.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.GroupInformationActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileInfoClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileInfoClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
		 Intent i = new Intent(fragmentHolder.fragment.getActivity(), GroupInformationActivity.class);
		 i.putExtra("groupId", fragmentHolder.fragment.topParam.groupSpaceId);
		 fragmentHolder.fragment.startActivity(i);
		 fragmentHolder.hideMenu();
	}

}
