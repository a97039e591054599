/*
 * Runs on the main thread after a failed search: it hides the loading indicator and shows a toast
 * saying nothing was found.
 */
package com.cn21.ecloud.activity.groupsearch;

class ShowEmptyTask implements Runnable {
	final GroupSearchCallback callback;

	ShowEmptyTask(GroupSearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.presenter.view.showLoading(false);
		callback.presenter.view.showToast("没有搜索到相关内容");
	}
}
