/*
 * Replacement for the WheelPicker widget (com.aigestudio.wheelpicker.WheelPicker), which no
 * registry serves: a vertical wheel of texts; the selected item sits in the middle with the
 * neighbours above and below, and dragging the wheel moves the selection by whole items. Only the
 * members the app calls.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Items shown above and below the selected one. */
    static final int HALF_VISIBLE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private int selected;
    private boolean sameWidth;
    private OnItemSelectedListener listener;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    /** With same width every item is measured as wide as the widest one. */
    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        requestLayout();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selected = 0;
            return;
        }
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        if (!sameWidth && !data.isEmpty()) {
            width = paint.measureText(String.valueOf(data.get(selected)));
        }
        int w = resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (itemHeight() * (HALF_VISIBLE * 2 + 1)) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int offset = -HALF_VISIBLE; offset <= HALF_VISIBLE; offset++) {
            int index = selected + offset;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            float y = centerY + offset * itemHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                setSelectedItemPosition(downSelected - Math.round((event.getY() - downY) / itemHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
