/*
 * Handles icon load results. A loaded bitmap goes into the presenter's cache under its group id.
 * ShowImageTask is then posted to the main thread to set the bitmap on the row at that position.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;

import com.cn21.common.task.MainThreadExecutor;

class ImageCallbackImpl implements GroupSearchDataSource.IconCallback {
	final GroupSearchPresenter presenter;
	
	ImageCallbackImpl(GroupSearchPresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onImageLoaded(int position, long groupId, Bitmap icon) {
		// The bitmap is cached first, so a row redrawn later finds the icon without loading it
		// again.
		this.presenter.imageCache.putWithDefaultPriority(groupId, icon);
		MainThreadExecutor.getInstance().post(new ShowImageTask(this, position, icon));
	}

	@Override
	public void onImageFailed(int position, String message) {
	}
}
