/*
 * Runs on the main thread after a page loads. It decides whether more pages may exist, then shows
 * the whole accumulated list and hides the loading indicator.
 */
package com.cn21.ecloud.activity.groupsearch;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;

/**
 * 显示搜索结果
 *
 */
class ShowResultsTask implements Runnable {
	
	final GroupSearchCallback callback;
	final GroupSpaceListV2 result;
	
	ShowResultsTask(GroupSearchCallback callback, GroupSpaceListV2 result) {
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public void run() {
		// 成功加载到数据
		int count = 0;
		if (result != null && result.groupSpaceList != null) {
			count = result.groupSpaceList.size();
		}
		// Fewer than the page size of 10 marks the last page. Exactly 10 keeps "more" on, so a
		// final full page leads to one more request. A null result counts as 0.
		if (count < 10) {
			callback.presenter.view.setHasMore(false);
		} else {
			callback.presenter.view.setHasMore(true);
		}
		
		// 更新UI显示
		callback.presenter.view.showGroups(callback.presenter.groups);
		callback.presenter.view.showLoading(false);
	}
}
