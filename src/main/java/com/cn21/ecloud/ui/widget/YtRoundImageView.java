/*
 * An ImageView drawn with rounded corners by compositing layers. draw paints a white rounded
 * rectangle into an offscreen layer and then draws the image in a second layer whose SRC_IN paint
 * keeps it only where that rectangle is. onLayout sets bounds to the view size, and the corner
 * radius starts at 5dp converted to pixels in initPaints.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YtRoundImageView extends ImageView {

    private final RectF bounds = new RectF();
    /**
     * Becomes pixels once initPaints multiplies it by density, e.g. 5 × 3.0 = 15 pixels.
     */
    private float radius = 5;//默认圆角5dp

    private final Paint imagePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    public YtRoundImageView(Context context){
        super(context);
        initPaints();
    }

    public YtRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public YtRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        imagePaint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the layer below is covered, which here is the
        // rounded rectangle.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        // Its shape, not its colour, decides where the image may show.
        backgroundPaint.setColor(Color.WHITE);



        float density = getResources().getDisplayMetrics().density;
        // Runs once per constructor, so the default is converted exactly once.
        radius *= density;
    }

    @Override
    public void draw(Canvas canvas) {
        // bounds is empty until the first onLayout, so the layers have no area before then.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // The image drawn by super.draw goes into this layer and is merged through imagePaint's
        // SRC_IN.
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();

        //设置显示边界为view的大小（也可以自定义为图片的大小）
        bounds.set(0, 0, w, h);
    }


    /**
     * 设置圆角
     */
    public void setRectAdius(float rectAdius){
        // Stored as given, in pixels, without the density conversion the default gets.
        radius = rectAdius;

        invalidate();
    }

}
