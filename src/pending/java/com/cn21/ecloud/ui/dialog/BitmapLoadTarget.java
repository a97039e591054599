package com.cn21.ecloud.ui.dialog;

import android.graphics.Bitmap;

import com.cn21.ecloud.utils.ToastUtils;
import d.c.a.v.g.e_2;
import d.c.a.v.h.g_2;

/**
 * Receives the remote icon at a fixed target size and sends the share once it arrives.
 */
class BitmapLoadTarget extends g_2<Bitmap> {

    final ImageLoadTask loadTask;

    BitmapLoadTarget(ImageLoadTask loadTask, int width, int height) {
        super(width, height);
        this.loadTask = loadTask;
    }

    @Override
    public void onResourceReady(Bitmap resource, e_2 glideAnimation) {
        // When no bitmap arrives, nothing is shared and the listener is not called.
        if (resource != null) {
            // The loaded bitmap is copied into shareInfo before encoding, so the share uses the
            // copy.
            loadTask.shareInfo.icon = Bitmap.createBitmap(resource);
            byte[] imgData = null;
            Bitmap ico = loadTask.shareInfo.icon;
            if (ico != null) {
                imgData = ToastUtils.bitmapToBytes(ico, false);
            }
            loadTask.helper.shareWebPage(loadTask.dialog.activity, loadTask.shareInfo.shareUrl, imgData,
                    loadTask.shareInfo.title, loadTask.shareInfo.content, loadTask.toMoments);
            if (loadTask.dialog.shareListener != null) {
                loadTask.dialog.shareListener.onShareFinished();
            }
        }
    }
}
