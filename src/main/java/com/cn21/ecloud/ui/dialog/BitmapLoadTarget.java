/*
 * Receives the bitmap Glide loads for a share icon and finishes the share that ImageLoadTask
 * started. It copies the bitmap into the task's share info, turns it into bytes and sends the web
 * page through the task's WeChat helper. It then tells the dialog's listener that sharing is done.
 * Nothing is shared unless a non-null bitmap arrives.
 */
package com.cn21.ecloud.ui.dialog;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;

import com.cn21.ecloud.utils.ToastUtils;

class BitmapLoadTarget extends SimpleTarget<Bitmap> {

    final ImageLoadTask loadTask;

    BitmapLoadTarget(ImageLoadTask loadTask, int width, int height) {
        super(width, height);
        this.loadTask = loadTask;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (resource != null) {
            // This replaces the default icon that ShareUrlBottomDialog put in the info before the
            // load.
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
