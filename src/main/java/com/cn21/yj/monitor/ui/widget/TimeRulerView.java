package com.cn21.yj.monitor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The time line of one day (0..86399 s) under the video: the recorded parts are drawn as bars
 * (alarm parts in their own colour) and the selected second stands at the middle mark. Dragging
 * the line moves the time; when the finger lifts the listener gets the new second.
 */
public class TimeRulerView extends View {

    public static final int DAY_SECONDS = 24 * 60 * 60;

    /** A recorded part of the day, in seconds from midnight (end excluded). */
    public static class TimePart {
        public int startSecond;
        public int endSecond;
        public boolean isAlarm;
    }

    public interface TimeChangeListener {
        void onTimeChanged(int second);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint partPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint alarmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimePart> parts = new ArrayList<>();
    private TimeChangeListener listener;
    /** Seconds per pixel of the line. */
    private float secondsPerPixel = 30f;
    private int currentTime;
    private int partHeight;
    private float downX;
    private int downTime;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up the paints; the part bars are 60px high unless setPartHeight says otherwise.
     */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        partPaint.setColor(Color.rgb(0x64, 0xB5, 0xF6));
        alarmPaint.setColor(Color.rgb(0xFF, 0x88, 0x00));
        textPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        markPaint.setStrokeWidth(2 * density);
        if (partHeight == 0) {
            partHeight = 60;
        }
    }

    public void setPartHeight(int height) {
        partHeight = height;
        invalidate();
    }

    public void setOnTimeChangedListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public void setTimePartList(List<TimePart> list) {
        parts = list != null ? list : new ArrayList<TimePart>();
        invalidate();
    }

    public List<TimePart> getTimePartList() {
        return parts;
    }

    public void setCurrentTime(int second) {
        currentTime = clamp(second);
        invalidate();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    static int clamp(int second) {
        return Math.max(0, Math.min(DAY_SECONDS - 1, second));
    }

    /**
     * Seconds from midnight as "HH:mm:ss".
     */
    public static String formatTime(int second) {
        second = clamp(second);
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float top = getHeight() - partHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        for (TimePart part : parts) {
            float left = center + (part.startSecond - currentTime) / secondsPerPixel;
            float right = center + (part.endSecond - currentTime) / secondsPerPixel;
            if (right < 0 || left > getWidth()) {
                continue;
            }
            canvas.drawRect(left, top, right, getHeight(), part.isAlarm ? alarmPaint : partPaint);
        }
        int firstHour = Math.max(0, (int) ((currentTime - center * secondsPerPixel) / 3600));
        for (int hour = firstHour; hour <= 24; hour++) {
            float x = center + (hour * 3600 - currentTime) / secondsPerPixel;
            if (x > getWidth()) {
                break;
            }
            canvas.drawLine(x, top - 12, x, top, linePaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x, top - 16, textPaint);
        }
        canvas.drawLine(center, 0, center, getHeight(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = currentTime;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentTime(downTime - (int) ((event.getX() - downX) * secondsPerPixel));
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && currentTime != downTime) {
                    listener.onTimeChanged(currentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
