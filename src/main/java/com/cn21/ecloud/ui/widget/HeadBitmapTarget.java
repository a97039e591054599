/*
 * Glide target for the head portrait. When the bitmap is ready, it is stored on the global user
 * extension data and an avatar-update broadcast is sent. If that global data is null, the bitmap
 * is dropped and nothing is sent.
 */
package com.cn21.ecloud.ui.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.base.AppConfig2;

class HeadBitmapTarget extends SimpleTarget<Bitmap> {
    final UserPanelView panel;

    HeadBitmapTarget(UserPanelView panel, int x, int y) {
        super(x, y);
        this.panel = panel;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (AppConfig2.userInfoExt != null) {
            AppConfig2.userInfoExt.headBitmap = resource;
            panel.sendAvatarUpdateBroadcast(true);
        }
    }
}
