package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cn21.ecloud.utils.BitmapUtils;

/**
 * Glide transformation that rounds the picture's corners; the radius is given in dp.
 */
public class RoundCornerTransform extends BitmapTransformation {
    private final int radiusPx;

    public RoundCornerTransform(Context context, int radiusDp) {
        super(context);
        this.radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.roundCorners(toTransform, radiusPx);
    }

    @Override
    public String getId() {
        return getClass().getName() + radiusPx;
    }
}
