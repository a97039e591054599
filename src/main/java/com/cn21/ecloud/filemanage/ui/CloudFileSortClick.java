/*
 * On click, reloads the chooser's folder listing with folders only, using the sort field and
 * direction stored in app preferences. It edits the value returned by requestParam.copy() and
 * passes that value to both loadFolder and a new RefreshTask.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class CloudFileSortClick implements View.OnClickListener {
	final ChooseCloudFileFragment cloudFragment;
	CloudFileSortClick(ChooseCloudFileFragment fragment) {
		cloudFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FileListParams sortParam = cloudFragment.requestParam.copy();
		sortParam.includeFolders = true;
		sortParam.includeFiles = false;
		sortParam.orderBy = AppPreferences.getFileSortField(cloudFragment.getActivity());
		sortParam.descending = AppPreferences.isSortOrderDescending(cloudFragment.getActivity());			
		cloudFragment.loadFolder(sortParam, cloudFragment.new RefreshTask(sortParam));
	
	}

}
