/*
 * Glide target that receives the loaded share thumbnail. When the bitmap is non-null, it stores a
 * bitmap created from it as the icon of the task's share info, replacing the default icon set when
 * the options arrived.
 */
package com.cn21.ecloud.activity.webview;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.base.util.common.Logger2;

class ShareIconTarget extends SimpleTarget<Bitmap> {

        final IconLoadTask outerTask;

        ShareIconTarget(IconLoadTask outerTask, int w, int h) {
            // Passing the size to SimpleTarget tells Glide which dimensions to decode to.
            super(w, h);
            this.outerTask = outerTask;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
            Logger2.i("WebViewYunYouActivity", "onResourceReady");
            // A null resource leaves the default icon in place.
            if (resource != null) {
                outerTask.shareInfo.icon = Bitmap.createBitmap(resource);
            }
        }
    }
