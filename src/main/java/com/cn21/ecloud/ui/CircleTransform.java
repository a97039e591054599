/*
 * A Glide bitmap transformation that passes the incoming bitmap to
 * BitmapUtils.getRoundedCornerBitmap with fixed arguments, ignoring the pool and requested output
 * size.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cn21.ecloud.utils.BitmapUtils;

public class CircleTransform extends BitmapTransformation {
    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.getRoundedCornerBitmap(toTransform, false, 1, 1.0f);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key; Math.round(1.0f) yields 1, so the id is the class
        // name followed by "1".
        return getClass().getName() + Math.round(1.0f);
    }
}
