/*
 * Draws a circular progress indicator: a filled disc, a full ring track around it, a clockwise
 * progress arc over the track starting at the top and, when enabled, the percentage as centred
 * text. Colours and sizes come from XML attributes read once in the constructor, the paints are
 * built from them, and onDraw recomputes the centre from the current size on each draw.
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

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class CircleProgressView extends View {
    /**
     * Progress is read against this value, so 100 sweeps the full circle.
     */
    private int maxProgress = 100;

    private int trackColor;
    private int progressColor;
    private int fillColor;
    private int textColor;
    private float radius;
    private float strokeWidth;
    private float textSize;
    private Paint textPaint;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint fillPaint;
    private float arcRadius;
    private int centerX;
    private int centerY;
    private float progress;
    private float textWidth;
    /**
     * Full text line height from the font metrics, used to place the text baseline.
     */
    private float textLineHeight;
    private boolean showProgress = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initPaints uses the colours and sizes set by readAttributes, so this order is required.
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircleProgressView, 0, 0);
        // Attributes are read by position in the CircleProgressView styleable array; dimension
        // defaults are pixel values, e.g. radius 80 and stroke 10.
        radius = typedArray.getDimension(3, 80);
        strokeWidth = typedArray.getDimension(6, 10);
        fillColor = typedArray.getColor(0, Color.WHITE);
        progressColor = typedArray.getColor(5, Color.WHITE);
        trackColor = typedArray.getColor(4,
                Color.WHITE);
        textSize = typedArray.getDimension(2,
                ToastUtils.dipToPx(context, 12.0F));
        textColor =typedArray.getColor(1, Color.WHITE);
        // A stroke is centred on its path, so a ring at radius plus half the stroke has its inner
        // edge on the disc; e.g. radius 80 and stroke 10 give 85, the ring covering 80 to 90.
        arcRadius = radius + strokeWidth / 2;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // 绘制背景圆及填充颜色
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // 绘制圆环轨道
        RectF arcRectF = new RectF();
        arcRectF.left = centerX - arcRadius;
        arcRectF.top = centerY - arcRadius;
        // Equal to centerX + arcRadius, so the bounds are a square of side 2 * arcRadius centred
        // on the view.
        arcRectF.right = centerX - arcRadius + arcRadius * 2;
        arcRectF.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(arcRectF, 0, 360, false, trackPaint);

        if (progress > 0) {
            // 绘制进度圆弧
            arcRectF = new RectF();
            arcRectF.left = centerX - arcRadius;
            arcRectF.top = centerY - arcRadius;
            arcRectF.right = centerX - arcRadius + arcRadius * 2;
            arcRectF.bottom = centerY - arcRadius + arcRadius * 2;
            // Starts at -90 degrees, the top, and sweeps clockwise in proportion; e.g. progress 25
            // sweeps 90 degrees to the right side.
            canvas.drawArc(arcRectF, -90, progress / maxProgress * 360, false, progressPaint);

            if(showProgress) {
                // 绘制百分比
                String progressText = (int) progress + "%";
                textWidth = textPaint.measureText(progressText, 0, progressText.length());

                // Centred horizontally by the measured width; the baseline sits a quarter line
                // height below centre to bring the glyphs near the middle.
                canvas.drawText(progressText, centerX - textWidth / 2, centerY + textLineHeight
                        / 4, textPaint);
            }
        }
    }

    /**
     * postInvalidate schedules a redraw and may be called from a thread other than the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Does not redraw by itself; the change appears at the next draw.
     */
    public void setShowProgress(boolean isShow) {
        showProgress = isShow;
    }

    private void initPaints() {
        // 绘制背景圆及填充颜色
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // 绘制圆环轨道
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制圆弧
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 绘制文本
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // ascent is negative, so descent minus ascent is the full height; e.g. ascent -11.2 and
        // descent 2.9 give 14.1, rounded up to 15.
        textLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
}
