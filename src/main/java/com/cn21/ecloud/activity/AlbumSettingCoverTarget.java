/*
 * Receives the decoded album cover bitmap from Glide at the requested size, shows it in the cover
 * image and has the activity build a blurred background from it. When no bitmap arrives or loading
 * fails, the default album icon is blurred instead, so applyCoverBlur runs on every path.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.R;

class AlbumSettingCoverTarget extends SimpleTarget<Bitmap> {

    final AlbumSettingActivity activity;

    AlbumSettingCoverTarget(AlbumSettingActivity activity, int overrideWidth, int overrideHeight) {
        super(overrideWidth, overrideHeight);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (resource != null) {
            activity.coverImage.setImageBitmap(resource);
            activity.applyCoverBlur(resource);
        } else {
            // Here the cover view is left unchanged, and only the blurred background uses the
            // default icon. The cast needs album_default_icon to be a bitmap drawable.
            Bitmap defaultBitmap = ((BitmapDrawable) activity.getResources().getDrawable(
                    R.drawable.album_default_icon)).getBitmap();
            activity.applyCoverBlur(defaultBitmap);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // super runs the base target's failure handling before the fallback blur.
        super.onLoadFailed(e, errorDrawable);
        Bitmap defaultBitmap = ((BitmapDrawable) activity.getResources().getDrawable(
                R.drawable.album_default_icon)).getBitmap();
        activity.applyCoverBlur(defaultBitmap);
    }
}
