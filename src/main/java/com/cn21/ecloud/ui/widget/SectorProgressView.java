/*
 * Draws a full circle in the background colour and, over it, a pie slice whose sweep is percent *
 * 3.6 degrees, so percent is read on a 0 to 100 scale. Colours, percent and start angle come from
 * styled attributes or setters, and each setter redraws the view. onSizeChanged builds ovalBounds
 * from the size minus padding, and onDraw paints into it.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cn21.ecloud.AppStyleables;

public class SectorProgressView extends View {
    private Paint mPaint;
    private Paint backgroundPaint;
    private RectF ovalBounds;

    private int mBackgroundColor;
    private int frontColor;
    private float percent;
    private float startAngle;

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices 0 to 3 are read as background colour, front colour, percent and start angle; the
        // array is recycled in finally even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.SectorProgressViewStyleable.SectorProgressView, 0, 0);
        try {
            this.mBackgroundColor = typedArray.getColor(0, Color.TRANSPARENT);
            this.frontColor = typedArray.getColor(1, 0x99000000);
            this.percent = typedArray.getFloat(2, 0f);
            this.startAngle = typedArray.getFloat(3, 0f);
            // Canvas angles start at three o'clock and run clockwise, so the 270 offset makes an
            // angle of 0 start at twelve o'clock.
            this.startAngle += 270;
        } finally {
            typedArray.recycle();
        }

        this.mPaint = new Paint();
        this.backgroundPaint = new Paint();
    }

    private void invalidateAndLayout() {
        invalidate();
        requestLayout();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getFrontColor() {
        return frontColor;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Returns the stored angle with the 270 offset included, so it gives 300 after
     * setStartAngle(30).
     */
    public float getStartAngle() {
        return startAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.backgroundPaint.setColor(this.mBackgroundColor);
        this.backgroundPaint.setAntiAlias(true);
        canvas.drawArc(this.ovalBounds, 0, 360, true, this.backgroundPaint);

        this.mPaint.setColor(this.frontColor);
        this.mPaint.setAntiAlias(true);
        // A percent of 25 sweeps 90 degrees clockwise from startAngle.
        canvas.drawArc(this.ovalBounds, startAngle, percent * 3.6f, true, this.mPaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        float paddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        float paddingHeight = this.getPaddingBottom() + this.getPaddingTop();

        float left = this.getPaddingLeft();
        float top = this.getPaddingTop();
        // Equals the width minus the right padding; a width of 100 with 10 px padding on each side
        // gives left 10 and right 90.
        float right = width - paddingWidth + this.getPaddingLeft();
        float bottom = height - paddingHeight + this.getPaddingTop();

        this.ovalBounds = new RectF(left, top, right, bottom);

    }

    @Override
    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        invalidateAndLayout();
    }

    public void setFrontColor(int color) {
        this.frontColor = color;
        invalidateAndLayout();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
        requestLayout();
    }

    /**
     * Adds the same 270 offset as the constructor, so callers pass angles measured from twelve
     * o'clock.
     */
    public void setStartAngle(float angle) {
        float newAngle = 270 + angle;
        this.startAngle = newAngle;
        invalidate();
        requestLayout();
    }
}
