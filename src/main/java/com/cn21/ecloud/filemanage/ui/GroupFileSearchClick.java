/*
 * Debounced click that hides the menu and opens FileSearchActivity scoped to the current group. It
 * passes the group space id as search root, the group number and name, and search type 1, then
 * records an analytics event.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class GroupFileSearchClick extends DebouncedClickListener {

	final GroupFileFragment.MenuBarController fragmentHolder;
	GroupFileSearchClick(GroupFileFragment.MenuBarController holder) {
		this.fragmentHolder = holder;
	}
	@Override
	public void onNoMultiClick(View v) {
			fragmentHolder.hideMenu();
			Intent intent = new Intent(fragmentHolder.fragment.getActivity(), FileSearchActivity.class);
			intent.putExtra("ParamSearchRoot", fragmentHolder.fragment.currentParam.groupSpaceId);
			intent.putExtra("ParamGroupNumber", fragmentHolder.fragment.currentParam.groupNumber);
			intent.putExtra("ParamGroupName", fragmentHolder.fragment.currentParam.groupName);
			intent.putExtra("ParamSearchType", 1);
			fragmentHolder.fragment.startActivity(intent);
			// analytics
			CommonUtils.trackEvent("click_group_file_search", null);
	}

}
