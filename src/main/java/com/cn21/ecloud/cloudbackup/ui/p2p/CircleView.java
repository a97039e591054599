package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cn21.ecloud.cloudbackup.R;

/**
 * A circle centred in the view: filled with fillColor and outlined with strokeColor. Its radius is
 * circleRadius when given, else the largest that fits the view less circleGap. The transfer
 * screens animate two of them as the waves around the host picture.
 */
public class CircleView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius;
    private float circleGap;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int strokeColor = Color.WHITE;
        int fillColor = Color.TRANSPARENT;
        float strokeWidth = 1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cloudbackup_CircleView);
            strokeWidth = a.getDimension(R.styleable.cloudbackup_CircleView_cloudbackup_strokeWidth, strokeWidth);
            strokeColor = a.getColor(R.styleable.cloudbackup_CircleView_cloudbackup_strokeColor, strokeColor);
            fillColor = a.getColor(R.styleable.cloudbackup_CircleView_cloudbackup_fillColor, fillColor);
            circleRadius = a.getDimension(R.styleable.cloudbackup_CircleView_cloudbackup_circleRadius, 0);
            circleGap = a.getDimension(R.styleable.cloudbackup_CircleView_cloudbackup_circleGap, 0);
            a.recycle();
        }
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = circleRadius;
        if (radius <= 0) {
            radius = Math.min(cx, cy) - circleGap - strokePaint.getStrokeWidth() / 2f;
        }
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
