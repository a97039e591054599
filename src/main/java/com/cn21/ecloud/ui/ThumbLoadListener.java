/*
 * Maps one page's Glide outcome onto its state. Success shows the normal state, marks an original
 * as loaded and switches to FIT_CENTER. Failure shows the failed state and logs the message.
 */
package com.cn21.ecloud.ui;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.base.util.common.Logger2;

class ThumbLoadListener implements RequestListener<String, GlideDrawable> {
    final PhotoPagerAdapter adapter;
    final PhotoPagerAdapter.PageHolder holder;

    ThumbLoadListener(PhotoPagerAdapter adapter, PhotoPagerAdapter.PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        this.adapter.showNormalState(this.holder);
        if (this.holder.imageType == PhotoPagerAdapter.ImageType.ORIGINAL) {
            this.holder.originalLoaded = true;
        }

        this.holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // False lets Glide set the drawable on the target itself.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        this.adapter.showFailedState(this.holder, e);
        Logger2.write2File("ImagePageAdapter", "Load thumb failed, exception:" + (e != null ? e.getMessage() : "null"));
        // False again, so Glide still reports the failure to the target.
        return false;
    }
}
