/*
 * A LinearLayout that, after its normal drawing, clips the canvas to a rounded rectangle with 5 dp
 * corners, placed over the canvas's current clip bounds.
 */
package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cn21.yj.app.utils.NetworkUtils;

/**
 * 用来做圆角效果
 */
public class ShowEdgeImageViewLinearLayout extends LinearLayout {
    private Context context;
    /**
     * Reused on every draw to avoid new allocations per frame; it is reset before each use.
     */
    private Path clipPath;
    private RectF bounds;

    public ShowEdgeImageViewLinearLayout(Context context) {
        super(context);
        this.context = context;
        clipPath = new Path();
        bounds = new RectF();
    }

    public ShowEdgeImageViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clipPath = new Path();
        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int corner = NetworkUtils.dp2px(context, 5);
        // The rectangle comes from the canvas clip bounds, not from the view's measured size.
        bounds.set(canvas.getClipBounds());
        clipPath.reset();
        clipPath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
        canvas.clipPath(clipPath);
    }
}
