/*
 * Draws this LinearLayout's content clipped to a rounded rectangle whose radius is 4 passed
 * through ToastUtils.dpToPx, using the canvas's current clip bounds as the shape.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cn21.ecloud.utils.ToastUtils;

/**
 * <p> 按圆角边框裁剪绘制内容的LinearLayout
 * */
public class ShowEdgeImageViewLinearLayout extends LinearLayout {

    /**
     * Kept for the dp-to-pixel conversion in onDraw.
     */
    private Context context;

    public ShowEdgeImageViewLinearLayout(Context context) {
        super(context);
        this.context = context;
    }
    public ShowEdgeImageViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //对控件实现圆角处理
        int radius = ToastUtils.dpToPx(context,4);
        Path path = new Path();
        // The current clip bounds, not the view size, set the rectangle, so the corners follow
        // whatever region is being redrawn.
        RectF rectF = new RectF(canvas.getClipBounds());
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // No save or restore surrounds this clip, so it stays on the canvas after onDraw returns.
        canvas.clipPath(path);
        //裁剪后再绘制一次
        super.onDraw(canvas);
    }
}
