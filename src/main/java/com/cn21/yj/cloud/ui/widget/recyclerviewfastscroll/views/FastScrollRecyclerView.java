package com.cn21.yj.cloud.ui.widget.recyclerviewfastscroll.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * RecyclerView with a draggable fast-scroll thumb on its right edge (the app's own copy of the
 * recyclerview-fastscroll widget, used by the long face-video grid). The thumb shows while the list
 * scrolls and hides again FADE_DELAY_MS after scrolling stops; it is drawn only when the content is
 * taller than the view. Pressing in the thumb's touch strip and dragging moves the list so that
 * the thumb follows the finger.
 */
public class FastScrollRecyclerView extends RecyclerView {
    static final long FADE_DELAY_MS = 1500;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final int thumbWidth;
    private final int thumbMinHeight;
    private final int touchWidth;
    private boolean fastScrollEnabled = true;
    private boolean thumbVisible;
    private boolean dragging;
    private float dragOffset;

    private final Runnable hideThumb = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                thumbVisible = false;
                invalidate();
            }
        }
    };

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbWidth = dp(4);
        thumbMinHeight = dp(40);
        touchWidth = dp(24);
        thumbPaint.setColor(0x99000000);
        trackPaint.setColor(0x14000000);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    showThumb();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (!enabled) {
            thumbVisible = false;
        }
        invalidate();
    }

    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    /** True when the content is taller than the view, so there is something to fast-scroll. */
    boolean canFastScroll() {
        return fastScrollEnabled && computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    private void showThumb() {
        if (!canFastScroll()) {
            return;
        }
        thumbVisible = true;
        removeCallbacks(hideThumb);
        postDelayed(hideThumb, FADE_DELAY_MS);
        invalidate();
    }

    private float thumbHeight() {
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        float track = getHeight() - getPaddingTop() - getPaddingBottom();
        float h = range > 0 ? track * extent / range : track;
        return Math.min(track, Math.max(thumbMinHeight, h));
    }

    /** Top of the thumb for the current scroll position. */
    private float thumbTop() {
        int scrollable = computeVerticalScrollRange() - computeVerticalScrollExtent();
        float travel = getHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight();
        float fraction = scrollable > 0 ? (float) computeVerticalScrollOffset() / scrollable : 0f;
        return getPaddingTop() + travel * Math.max(0f, Math.min(1f, fraction));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!thumbVisible || !canFastScroll()) {
            return;
        }
        float right = getWidth() - getPaddingRight();
        float left = right - thumbWidth;
        canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), trackPaint);
        float top = thumbTop();
        thumbRect.set(left, top, right, top + thumbHeight());
        canvas.drawRoundRect(thumbRect, thumbWidth / 2f, thumbWidth / 2f, thumbPaint);
    }

    private boolean inTouchStrip(MotionEvent e) {
        return e.getX() >= getWidth() - getPaddingRight() - touchWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && thumbVisible && canFastScroll()
                && inTouchStrip(e)) {
            float top = thumbTop();
            float h = thumbHeight();
            if (e.getY() >= top - touchWidth && e.getY() <= top + h + touchWidth) {
                dragging = true;
                dragOffset = Math.max(0f, Math.min(h, e.getY() - top));
                getParent().requestDisallowInterceptTouchEvent(true);
                stopScroll();
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollThumbTo(e.getY() - dragOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                showThumb();
                return true;
            default:
                return true;
        }
    }

    /** Scrolls the list so that the thumb's top lands at y (clamped to the track). */
    private void scrollThumbTo(float y) {
        float travel = getHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight();
        if (travel <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (y - getPaddingTop()) / travel));
        int scrollable = computeVerticalScrollRange() - computeVerticalScrollExtent();
        int target = Math.round(fraction * scrollable);
        int delta = target - computeVerticalScrollOffset();
        if (delta != 0) {
            scrollBy(0, delta);
        }
        thumbVisible = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideThumb);
        super.onDetachedFromWindow();
    }
}
