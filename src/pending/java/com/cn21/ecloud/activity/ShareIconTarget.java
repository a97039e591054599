/*
 * Receives the bitmap Glide loads for the share icon and stores the result of Bitmap.createBitmap
 * on the loader's share data as its thumbnail.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.base.util.common.Logger2;

class ShareIconTarget extends SimpleTarget<Bitmap> {
    final ShareIconLoader loader;

    ShareIconTarget(ShareIconLoader loader, int width, int height) {
        super(width, height);
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> cVar) {
        Logger2.i("WebViewYunYouActivity", "onResourceReady");
        // A null bitmap leaves any existing thumbnail unchanged.
        if (bitmap != null) {
            loader.shareInfo.thumbnail = Bitmap.createBitmap(bitmap);
        }
    }
}
