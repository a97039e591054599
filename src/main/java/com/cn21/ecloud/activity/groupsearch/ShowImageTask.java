/*
 * Runs on the main thread and hands one loaded icon and its row position to the presenter's view.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;

/**
 * 显示家庭云头像
 *
 */
class ShowImageTask implements Runnable {
	final ImageCallbackImpl owner;
	final int position;
	final Bitmap bitmap;
	
	ShowImageTask(ImageCallbackImpl owner, int position, Bitmap bitmap) {
		this.owner = owner;
		this.position = position;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		owner.presenter.view.setGroupIcon(position, bitmap);
	}
};
