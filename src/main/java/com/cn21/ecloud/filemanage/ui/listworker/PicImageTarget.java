/*
 * Receives a Glide drawable or a failure for one ImageView and applies it only if the view's tag
 * still holds the tagId the request was made with. Width and height go to SimpleTarget as the
 * requested size.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.net.SocketTimeoutException;

class PicImageTarget extends com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>
{
    final CategoryPicListWorker.ImagesLineAdapter holder;
    final long tagId;
    final ImageView imageView;
    
    PicImageTarget(CategoryPicListWorker.ImagesLineAdapter holder, int width, int height, ImageView imageView, long tagId)
    {
        super(width, height);
        this.holder = holder;
        this.imageView = imageView;
        this.tagId = tagId;
    }
    
    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation)
    {
        // 视图被复用后标记已变，忽略过期的结果
        if (imageView.getTag() instanceof Long && (long)(Long)imageView.getTag() == tagId)
        {
            // Example: a request made with tagId 42 whose view has since been tagged 43 leaves the
            // view untouched.
            imageView.setImageDrawable(resource);
            
            // Animated drawables do not play until start() is called.
            if (resource.isAnimated())
            {
                resource.start();
            }
        }
    }
    
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable)
    {
        // A timeout keeps whatever the view currently shows; other failures on a still-matching
        // view show errorDrawable.
        if (imageView.getTag() instanceof Long && (long)(Long)imageView.getTag() == tagId && !(e instanceof SocketTimeoutException))
        {
            imageView.setImageDrawable(errorDrawable);
        }
    }
    
}
