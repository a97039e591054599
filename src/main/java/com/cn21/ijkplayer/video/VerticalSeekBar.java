/*
 * Turns the stock horizontal SeekBar upright. Measurement and size changes reach the superclass
 * with width and height swapped, and drawing rotates the canvas so the superclass's horizontal
 * track is painted bottom to top. Touch handling maps the finger's height to progress itself
 * instead of using the superclass's horizontal logic.
 */
package com.cn21.ijkplayer.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 垂直进度条
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	// setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());的时候，需要重写的方法
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swapping here matches the swapped measure, so the superclass lays out its track along
		// the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// 转置宽和高，参数化非常重要！
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// 将坐标原点移动到左下角，并逆时针旋转90度
		c.rotate(-90);
		// Rotating by -90 degrees and then shifting by the height brings the rotated drawing back
		// into view, with progress growing upward.
		c.translate(-getHeight(), 0);
		Log.i("--getHeight()", getHeight()+ "");

		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		// 处理各种事件
		int action = event.getAction();
		// The top of the view is max and the bottom is 0: with max 100, height 400 and y 100,
		// progress is 100 - 25 = 75. Re-running onSizeChanged afterward makes the superclass
		// recompute the thumb position for the new value.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_MOVE) {
			// 为了让进度条的值与触摸位置保持一致，用 1 - 触摸位置所占高度的比例 换算进度
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			Log.i("--Progress", getProgress() + "");
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			Log.i("--getWidth()", getWidth()+"");
			Log.i("--getHeight()", getHeight()+"");
		}
		// Every event is consumed while enabled, including ones that change nothing, so parent
		// views do not receive them.
		return true;
	}

	public synchronized void setProgressAndThumb(int progress) {
		// The expression reduces to progress itself; the onSizeChanged call then moves the thumb
		// to match.
		setProgress(getMax() - (getMax() - progress));
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
