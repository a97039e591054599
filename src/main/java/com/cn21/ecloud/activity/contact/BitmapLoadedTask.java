/*
 * Runnable posted by BitmapLoadListener that passes one loaded avatar and the row position given
 * to loadAvatar on to the view's setAvatar.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;

class BitmapLoadedTask implements Runnable {
	final BitmapLoadListener listener;
	final int position;
	final Bitmap bitmap;

	BitmapLoadedTask(BitmapLoadListener listener, int position, Bitmap bitmap) {
		this.listener = listener;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		listener.presenter.view.setAvatar(position, bitmap);
	}
}
