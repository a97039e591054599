package com.cn21.ecloud.smartalbum.listworker;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.common.log.LogUtil;

/**
 * Logs the thumbnails of the photo list that failed to load; Glide shows the error picture.
 */
class ThumbnailLoadListener implements RequestListener<String, GlideDrawable> {
    final Object provider;

    ThumbnailLoadListener(Object provider) {
        this.provider = provider;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        LogUtil.i("YtPhotoFileListWorker", "thumbnail load failed: " + model + ", " + e);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
