/*
 * Glide target that draws a loaded thumbnail into an ImageView only if the view still carries the
 * stamp given when the request started, so a view reused for another photo is not overwritten by
 * an older load.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.net.SocketTimeoutException;

class PhotoThumbnailTarget extends SimpleTarget<GlideDrawable> {
    final PersonalPhotoDateListWorker.ImagesLineAdapter itemHolder;
    final ImageView imageView;
    final long tagStamp;

    PhotoThumbnailTarget(PersonalPhotoDateListWorker.ImagesLineAdapter adapter, int width, int height, ImageView view, long stamp) {
        super(width, height);
        this.itemHolder = adapter;
        this.imageView = view;
        this.tagStamp = stamp;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // Only apply if the view has not been recycled for another photo
        if (this.imageView.getTag() instanceof Long && (Long) this.imageView.getTag() == this.tagStamp) {
            this.imageView.setImageDrawable(resource);
            // Animated drawables do not play until started.
            if (resource.isAnimated()) {
                resource.start();
            }
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (this.imageView.getTag() instanceof Long && (Long) this.imageView.getTag() == this.tagStamp) {
            // A socket timeout leaves whatever the view already shows; any other failure shows the
            // error drawable.
            if (!(e instanceof SocketTimeoutException)) {
                this.imageView.setImageDrawable(errorDrawable);
            }
            // Clearing the tag makes any later callback for this stamp a no-op.
            this.imageView.setTag(null);
        }
    }
}
