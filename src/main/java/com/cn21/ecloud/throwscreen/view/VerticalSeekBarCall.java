/*
 * Turns a SeekBar vertical by swapping width and height while measuring and sizing, then rotating
 * the canvas a quarter turn before the superclass draws. Touch handling is replaced: each move or
 * lift turns the finger's y position into progress, sets it, refreshes the thumb and reports to an
 * optional SlideChangeListener through notifySlide.
 */
package com.cn21.ecloud.throwscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import android.util.Log;

/**
 * 自定义 垂直SeekBar
 */
public class VerticalSeekBarCall extends SeekBar {

    protected SlideChangeListener slideListener;//滑动监听器，自定义类型，非OnSliderChangeListener

    public interface SlideChangeListener {

        /**
         * 滑块在移动时调用，进度已限制在0到100之间
         */
        void onSlideMoving(View fromView, float progress);

        /**
         * 滑块停止移动时调用，进度已限制在0到100之间
         */
        void onSlideStop(View fromView, float progress);
    }

    // 执行滑动动作， 1 抬起手指停止移动, 2 正在移动
    public void notifySlide(int slideOperator, float progress) {
        // Clamping affects only the value given to the listener and assumes a 0..100 scale
        // whatever getMax() is; operator values other than 1 or 2 are ignored.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        // 移动 抬起停止了
        if (slideOperator == 1) {
            if (slideListener != null) {
                slideListener.onSlideStop(this, progress);
            }
            // 正在移动
        } else if (slideOperator == 2) {
            if (null != slideListener) {
                slideListener.onSlideMoving(this, progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas c) {

        // Rotating by -90 degrees and then shifting by the height maps the horizontal track into
        // the view's box with its minimum at the bottom.
        c.rotate(-90);

        c.translate(-getHeight(), 0);
        Log.e("VerticalSeekBar--getHeight()", getHeight()+"");
        super.onDraw(c);
    }

    public VerticalSeekBarCall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public VerticalSeekBarCall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarCall(Context context) {
        super(context);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs go in swapped so the superclass measures as if horizontal, and the result is
        // swapped back; onSizeChanged swaps the same way.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Returning true for every action, including the unhandled DOWN, keeps the rest of the
        // gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                //抬起手指，停止滑动
                int mProgress2 = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(mProgress2);
                Log.e("VerticalSeekBar--Progress", getProgress()+"");
                // Re-running size handling with the current dimensions makes the superclass place
                // the thumb for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                Log.e("VerticalSeekBar--getWidth()", getWidth()+"");
                Log.e("VerticalSeekBar--getHeight()", getHeight()+"");
                notifySlide(1, mProgress2);
                break;

            case MotionEvent.ACTION_MOVE:
                int mProgress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(mProgress);
                Log.e("VerticalSeekBar--Progress", getProgress()+"");
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                Log.e("VerticalSeekBar--getWidth()", getWidth()+"");
                Log.e("VerticalSeekBar--getHeight()", getHeight()+"");
                notifySlide(2, mProgress);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    //设置进度并刷新滑块，外部调用
    public synchronized void setProgressAndThumb(int progress) {
        // The two subtractions cancel: with max 100 and progress 30, tmp is 70 and setProgress(30)
        // runs. The listener is not notified.
        int tmp = getMax() - progress;
        setProgress(getMax() - tmp);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    //外部调用，滑动时的回调
    public void setOnSlideChangeListener(SlideChangeListener slideChangeListener) {
        slideListener = slideChangeListener;
    }
}
