/*
 * When the view has focus, draws a 12 px blue outline on top of the normal image, using the canvas
 * clip bounds as the rectangle.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;

public class SelectedImageView extends ImageView {

    public SelectedImageView(Context context) {
        this(context, null, 0);
    }

    public SelectedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SelectedImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (hasFocus()) {
            // The stroke is centred on the rectangle's edges, so only its inner half falls inside
            // the clip and shows.
            final Rect bounds = canvas.getClipBounds();
            Logger2.d("SelectedImageViewtt", bounds.toString());
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#3b8fe5"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(12);
            canvas.drawRect(bounds, paint);
        }
    }

}
