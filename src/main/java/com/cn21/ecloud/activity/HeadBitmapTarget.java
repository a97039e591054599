/*
 * Glide target that receives the user's avatar bitmap at the requested width and height and pushes
 * it to the account screen.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.base.AppConfig2;

class HeadBitmapTarget extends SimpleTarget<Bitmap> {

	final AccountSafeActivity activity;

	HeadBitmapTarget(AccountSafeActivity activity, int w, int h) {
		super(w, h);
		this.activity = activity;
	}

	@Override
	public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
		// The bitmap is cached and the avatar-update broadcast sent only when extended user info
		// exists; the icon is refreshed either way.
		if (AppConfig2.userInfoExt != null) {
			AppConfig2.userInfoExt.headBitmap = resource;
			activity.sendAvatarUpdateBroadcast(true);
		}
		activity.refreshUserIcon();
	}

}
