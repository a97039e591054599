package com.cn21.ecloud.activity.webview;

import android.graphics.Bitmap;

import d.c.a.v.g.e_2;
import d.c.a.v.h.g_2;

/**
 * Loads the remote share thumbnail and stores a copy of it as the icon of the owning task's share
 * info.
 */
class ShareIconTarget extends g_2<Bitmap> {

        final IconLoadTask outerTask;

        ShareIconTarget(IconLoadTask outerTask, int w, int h) {
            super(w, h);
            this.outerTask = outerTask;
        }

        @Override
        public void onResourceReady(Bitmap resource, e_2 transition) {
            d.d.a.c.e_2.e("WebViewYunYouActivity", "onResourceReady");
            if (resource != null) {
                // Keeps a copy rather than the loaded bitmap itself. A null result keeps the
                // default icon.
                outerTask.shareInfo.icon = Bitmap.createBitmap(resource);
            }
        }
    }
