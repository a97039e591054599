/*
 * Receives a loaded avatar for one list row, caches it under the contact id and posts a
 * BitmapLoadedTask to the presenter's mainHandler so the view can show it.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;

/**
 * 头像加载监视器。
 */

class BitmapLoadListener implements ContactCallbacks.PhotoCallback {
	final ContactPresenter2 presenter;

	BitmapLoadListener(ContactPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPhotoLoaded(int position, long id, String url, Bitmap bitmap) {
		// Caching first lets getView find the bitmap through getAvatar when the row is drawn
		// again, so no second load starts.
		presenter.avatarCache.putWithDefaultPriority(id, bitmap);
		presenter.mainHandler.post(new BitmapLoadedTask(BitmapLoadListener.this, position, bitmap));
	}
}
