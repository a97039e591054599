/*
 * An ImageView that draws its image as a circle centred in the view. onMeasure stores the measured
 * size and a radius of half the shorter side. onDraw pulls a Bitmap from the current drawable,
 * which may be a BitmapDrawable, a Glide GlideBitmapDrawable, or a GlideBitmapDrawable wrapped in
 * a SquaringDrawable. It wraps that bitmap in a clamped BitmapShader scaled to cover the view and
 * fills a circle with it. Any other drawable, or none, falls back to normal ImageView drawing.
 */
package com.cn21.yj.cloud.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

public class CircleImageView extends AppCompatImageView {
    //控件宽度
    private float viewWidth;
    //控件高度
    private float viewHeight;
    //半径
    private float radius;

    //画笔
    private Paint paint = new Paint();
    /**
     * Shared by both createShader overloads; setScale resets it on each call, so one matrix is
     * reused for every draw.
     */
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //抗锯齿
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    /**
     * 创建着色器BitmapShader
     */
    private BitmapShader createShader(Bitmap bitmap) {
        //创建图片着色器BitmapShader
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //设置缩放比例
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        // The larger ratio makes the bitmap cover the view, e.g. a 200x100 view and a 100x100
        // bitmap give max(2, 1) = 2; with no translation, the circle samples around (100, 50) of
        // the 200x200 scaled image.
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    /**
     * Same scaling as the Bitmap overload, with the bitmap taken from the BitmapDrawable.
     */
    private BitmapShader createShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        //创建图片着色器BitmapShader
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //设置缩放比例
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        // BitmapDrawable is tested first, so any drawable that is a BitmapDrawable takes this
        // branch before the Glide checks.
        if (drawable instanceof BitmapDrawable) {
            BitmapShader shader = createShader((BitmapDrawable) drawable);
            paint.setShader(shader);
            // The shader supplies the pixels and the circle shapes them, so only the area inside
            // the radius is painted.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else if (drawable instanceof SquaringDrawable) {
            // The current drawable of a SquaringDrawable is cast to GlideBitmapDrawable without a
            // check; any other current drawable throws ClassCastException.
            Bitmap bitmap = ((GlideBitmapDrawable) ((SquaringDrawable) drawable).getCurrent()).getBitmap();
            BitmapShader shader = createShader(bitmap);
            paint.setShader(shader);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else if (drawable instanceof GlideBitmapDrawable) {
            // A bare GlideBitmapDrawable is handled like the SquaringDrawable case, only without
            // unwrapping.
            Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
            BitmapShader shader = createShader(bitmap);
            paint.setShader(shader);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else {
            Log.i(">>>>>>", "CircleImageView, drawable instanceof BitmapDrawable, " + drawable);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept as floats so the shader scale and circle centre avoid integer rounding.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Half the smaller side, e.g. 120x80 gives radius 40, so the circle fits within the view.
        radius = Math.min(viewWidth, viewHeight) / 2;
    }
}
