package com.cn21.ecloud.smartalbum.listworker;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts a loaded cover into its cell, unless the cell was rebound to another cover meanwhile
 * (its tag holds the id of the cover it shows).
 */
class CoverLoadTarget extends SimpleTarget<GlideDrawable> {
    final YtCoverFileListWorker.CoverRowAdapter adapter;
    final ImageView imageView;
    final long fileId;

    CoverLoadTarget(YtCoverFileListWorker.CoverRowAdapter adapter, int width, int height,
                    ImageView imageView, long fileId) {
        super(width, height);
        this.adapter = adapter;
        this.imageView = imageView;
        this.fileId = fileId;
    }

    private boolean stillShowing() {
        Object tag = imageView.getTag();
        return tag instanceof Long && (Long) tag == fileId;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        if (stillShowing()) {
            imageView.setImageDrawable(resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (stillShowing() && errorDrawable != null) {
            imageView.setImageDrawable(errorDrawable);
        }
    }
}
