/*
 * Glide target that receives a bitmap decoded at the width and height given to the constructor and
 * passes it to the gesture-password activity's showBitmap; a null bitmap is ignored.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class GesturePasswordImageTarget extends SimpleTarget<Bitmap> {
    final SetGesturePasswordActivity activity;

    GesturePasswordImageTarget(SetGesturePasswordActivity setGesturePasswordActivity, int width, int height) {
        super(width, height);
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (bitmap != null) {
            this.activity.showBitmap(bitmap);
        }
    }
}
