/*
 * Clips the image to a rounded rectangle by drawing into offscreen layers. A white rounded
 * rectangle goes in first, then the normal ImageView drawing is blended onto it with SRC_IN, so
 * only pixels inside the rectangle remain. onLayout sizes the rectangle and init scales the
 * radius.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private float cornerRadius = 2.5F;
    private final RectF imageRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(-1);
        float density = getResources().getDisplayMetrics().density;
        // Converts the 2.5 default from dp to pixels; at density 2.0 the radius becomes 5 px.
        this.cornerRadius = (density * this.cornerRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        // The first layer holds the opaque rounded shape that acts as the mask. Both layers are
        // bounded by imageRect, which stays empty until the first layout.
        canvas.saveLayer(this.imageRect, this.backgroundPaint, 31);
        RectF rect = this.imageRect;
        float radiusX = this.cornerRadius;
        float radiusY = this.cornerRadius;
        Paint paint = this.backgroundPaint;
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        // super.draw renders into a second layer whose paint uses SRC_IN, so restore keeps the
        // image only where the rounded shape was drawn.
        canvas.saveLayer(this.imageRect, this.maskPaint, 31);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        this.imageRect.set(0.0F, 0.0F, width, height);
    }

    /**
     * Takes pixels as given, unlike the constructor default, which init scales by density.
     */
    public void setRectAdius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }
}
