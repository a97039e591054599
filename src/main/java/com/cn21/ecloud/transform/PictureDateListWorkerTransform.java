/*
 * Glide bitmap transformation that center-crops each image to the requested size and, when mode is
 * 1, draws the video_play drawable centered on top. Working bitmaps come from the pool and are
 * returned to it, and getId includes the mode so the two outputs are cached separately.
 */
package com.cn21.ecloud.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.cn21.ecloud.R;

public class PictureDateListWorkerTransform extends BitmapTransformation {
    private Context mContext = null;

    public PictureDateListWorkerTransform(Context ctx, int mode) {
        super(ctx);

        // The application context is used only to decode the icon resource.
        mContext = ctx.getApplicationContext();
        this.mode = mode;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap sourceBitmap = toTransform;
        // The pooled bitmap is offered to centerCrop to draw into. When centerCrop returns a
        // different bitmap, dest is returned to the pool or recycled if the pool refuses it.
        Bitmap dest = pool.get(outWidth, outHeight,
                sourceBitmap.getConfig() != null
                        ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap scaledBitmap = TransformationUtils.centerCrop(dest, toTransform, outWidth, outHeight);
        if (dest != null && dest != scaledBitmap && !pool.put(dest)) {
            dest.recycle();
        }

        Bitmap resultBitmap = scaledBitmap;

        // mode 为 1 时在图片中央叠加播放图标
        if (1 == this.mode) {
            Bitmap playIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_play);
            int pWidth = playIcon != null ? playIcon.getWidth() : 0;
            int pHeight = playIcon != null ? playIcon.getHeight() : 0;

            // The overlay needs a second bitmap of the output size, so a new ARGB_8888 bitmap is
            // created when the pool returns null.
            resultBitmap = pool.get(outWidth, outHeight,
                    sourceBitmap.getConfig() != null
                            ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888);

            if (resultBitmap == null) {
                resultBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(resultBitmap);

            canvas.drawBitmap(scaledBitmap, 0, 0, null);
            if (playIcon != null) {
                // The icon is centered by halving the spare space. For example, an output of
                // 200×200 and an icon of 48×48 place it at (76, 76).
                canvas.drawBitmap(playIcon, (outWidth - pWidth) / 2, (outHeight - pHeight) / 2, null);
            }

            // The cropped bitmap is released only when it is not the input, because Glide still
            // owns toTransform.
            if (resultBitmap != scaledBitmap && scaledBitmap != toTransform && !pool.put(scaledBitmap)) {
                scaledBitmap.recycle();
            }

            // The icon is decoded on every call and recycled once it has been drawn.
            if (playIcon != null) {
                playIcon.recycle();
            }
        }

        return resultBitmap;
    }

    @Override
    public String getId() {
        return "PictureDateListWorkerTransform_" + mode;
    }
    
    /**
     * Every constructor overwrites this; any mode other than 1 gives the crop alone.
     */
    private int mode = -1;

}
