/*
 * Receives search results for the presenter. It merges each page into the presenter's groups list,
 * records the keyword and advances pageIndex. It then posts ShowResultsTask, or ShowEmptyTask on
 * failure, so the UI work runs on the main thread.
 */
package com.cn21.ecloud.activity.groupsearch;

import com.cn21.common.task.MainThreadExecutor;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;

class GroupSearchCallback implements GroupSearchDataSource.SearchResultCallback {
	final GroupSearchPresenter presenter;
	
	GroupSearchCallback(GroupSearchPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onGroupsLoaded(String keyword, GroupSpaceListV2 result) {
		// 同一关键字则追加到列表里，否则替换列表
		if (keyword.equals(presenter.lastKeyword)) {
			presenter.groups.addAll(result.groupSpaceList);
		} else {
			presenter.groups = result.groupSpaceList;
		}
		
		presenter.lastKeyword = keyword;
		// Counts the pages loaded so far: after the first result it is 1, so loadNextPage requests
		// page 2.
		presenter.pageIndex++;
		MainThreadExecutor.getInstance().post(new ShowResultsTask(this, result));
	}



	@Override
	public void onSearchFailed(int errorCode, String message) {
		MainThreadExecutor.getInstance().post(new ShowEmptyTask(this));
	}
	
}
