/*
 * Glide target that puts a loaded drawable into an ImageView only if the view still carries the
 * request tag this target was made with, which keeps recycled views from showing another photo's
 * image.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.net.SocketTimeoutException;

class ImageLoadTarget extends SimpleTarget<GlideDrawable> {
    final UnknownTimePhotoListWorker.ImgsAdapter holder;
    final ImageView imageView;
    final long requestTag;

    ImageLoadTarget(UnknownTimePhotoListWorker.ImgsAdapter holder, int width, int height, ImageView imageView, long requestTag) {
        super(width, height);
        this.holder = holder;
        this.imageView = imageView;
        this.requestTag = requestTag;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Example: the view was rebound with tag 42 while this request, tag 17, was in flight, so
        // the check fails and the drawable is dropped. Animated drawables have to be started to
        // play.
        if (imageView.getTag() instanceof Long && ((Long) imageView.getTag()).longValue() == requestTag) {
            imageView.setImageDrawable(resource);
            if (resource.isAnimated()) {
                resource.start();
            }
        }
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        if (imageView.getTag() instanceof Long && ((Long) imageView.getTag()).longValue() == requestTag) {
            // A socket timeout leaves the current image in place, while other failures show the
            // drawable Glide supplies. The tag is cleared in both cases.
            if (!(exception instanceof SocketTimeoutException)) {
                imageView.setImageDrawable(drawable);
            }
            imageView.setTag(null);
        }
    }
}
