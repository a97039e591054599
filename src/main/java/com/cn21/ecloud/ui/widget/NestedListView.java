/*
 * A ListView that acts as a nested-scrolling child, offering each vertical finger movement to a
 * nested-scrolling parent before scrolling itself. Every NestedScrollingChild method forwards to
 * one NestedScrollingChildHelper, and onTouchEvent calls them in order: a down starts a vertical
 * nested scroll, each move offers its delta through dispatchNestedPreScroll, and an up stops it.
 * lastX, lastY, lastDeltaY, pointerId and the offset arrays carry state from one event to the
 * next. Events that are not dropped or swallowed still reach ListView's own scrolling, and
 * exceptions go to ToastUtils.
 */
package com.cn21.ecloud.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.cn21.ecloud.utils.ToastUtils;

/**
 * 可嵌套滑动的ListView
 * 
 */
public class NestedListView extends ListView implements NestedScrollingChild {
	
	/**
	 * Created by initHelper in every constructor; all the nested-scrolling methods below delegate
	 * to it.
	 */
	private NestedScrollingChildHelper helper;
	private int lastX; //上次点击的位置
	private int lastY;
	/**
	 * Last accepted vertical delta, used only for its sign; set to 0 by onActionDown, so the first
	 * delta of a gesture is never treated as a reversal.
	 */
	private int lastDeltaY;
	private int pointerId;  //触摸ID
	/**
	 * Sum of the window offsets reported by the parent during the current gesture; cleared on each
	 * down.
	 */
	private int[] nestedOffset = new int[2]; // 事件移动的偏移量
	/**
	 * Out-array that dispatchNestedPreScroll fills with the part of dx/dy the parent took; reused
	 * on every move.
	 */
	private int[] consumed = new int[2]; 
	/**
	 * Out-array that receives how far this view moved in its window during the parent's
	 * pre-scroll.
	 */
	private int[] scrollOffset = new int[2]; // 滑动偏移量
	
	/**
	 * True until the first move of a gesture and set again on up; that first move only resets the
	 * start point.
	 */
	private boolean firstTouch = true;
	
	public NestedListView(Context context) {
		super(context);
		initHelper();
	}

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHelper();
	}

	@TargetApi(21)
	public NestedListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initHelper();
	}

	/**
	 * 初始化helper
	 */
	private void initHelper() {
		helper = new NestedScrollingChildHelper(this);

		// Enabled here so startNestedScroll in onActionDown can look for a cooperating parent;
		// while disabled, the helper's dispatch calls do nothing.
		setNestedScrollingEnabled(true);
	}

	//下面这些方法都交给helper处理
	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY,
			boolean consumed) {
		return helper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return helper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dxConsumed, int dyConsumed,
			int[] consumed, int[] offsetInWindow) {
		return helper.dispatchNestedPreScroll(dxConsumed, dyConsumed, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return helper.hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return helper.isNestedScrollingEnabled();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent vtev) {

		// 也就是说所谓的触摸事件，就是Down，UP，Move
		// 把事件clone出来
		try {
			// Copy of the event that is shifted by the nested offsets; vtev itself reaches
			// ListView unshifted.
			MotionEvent trackedEvent = MotionEvent.obtain(vtev);

			final int action = MotionEventCompat.getActionMasked(vtev);
			final int actionIndex = MotionEventCompat.getActionIndex(vtev);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Cleared before the offset is applied, so a new gesture starts from zero and not
				// from the previous gesture's total.
				nestedOffset[0] = nestedOffset[1] = 0;
				break;
			}
			// 得到重置事件内容
			trackedEvent.offsetLocation(nestedOffset[0], nestedOffset[1]);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				onActionDown(vtev);
				break;
			case MotionEvent.ACTION_UP:
				// Ends the nested scroll and re-arms firstTouch for the next gesture.
				stopNestedScroll();
				firstTouch = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// 找到触摸点的索引
				int pointerIndex = MotionEventCompat.findPointerIndex(vtev, pointerId);
				// The tracked pointer id is not in this move, so the event is dropped and ListView
				// never sees it.
				if (pointerIndex < 0) {
					Log.e("NestedListView", "Error processing scroll; pointer index for id "
							+ pointerId + " not found. Did any MotionEvents get skipped?");
					return false;
				}
				//得到移动此刻的XY
				int x = (int) (MotionEventCompat.getX(vtev, pointerIndex) + 0.5f);
				// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 99.6 becomes 100.
				int y = (int) (MotionEventCompat.getY(vtev, pointerIndex) + 0.5f);
			
				//移动的位置
				int dx = lastX - x;
				// Positive dy means the finger moved up: lastY 500 and y 470 give dy 30.
				int dy = lastY - y;
				
				
				/****************
				 * 第一次移动时只重新记录触摸起点
				 ***************/
				if (firstTouch) {
					// The delta is measured from a stale lastY here, so it is not used; the start
					// point moves to this event and the event is consumed without scrolling.
					Log.i("dev", "FIRST");
					firstTouch = false;
					onActionDown(vtev);
					return true;
				}
				//如果不是反方向滑动
				if (!isOpposite(lastDeltaY, dy)) {
					// Only reached when dy does not reverse lastDeltaY. A reversing move changes
					// neither lastY nor lastDeltaY: with lastDeltaY 12 and lastY 470, y 480 gives
					// dy -10 and is skipped; back at 470 dy is 0 and is accepted, which resets
					// lastDeltaY to 0 so later downward moves pass.
					lastDeltaY = dy;
					// If the parent took part, its reported window shift is applied to the copy
					// and added to nestedOffset.
					if (dispatchNestedPreScroll(dx, dy, consumed, scrollOffset)) {
						//使用 trackedEvent offsetLocation
						trackedEvent.offsetLocation(scrollOffset[0], scrollOffset[1]);
						nestedOffset[0] += scrollOffset[0];
						nestedOffset[1] += scrollOffset[1];
					}
					//记录此时触摸的，注意这两个变量跟scrollOffset有关系，所以你可以看到trackedEvent的位置在scrollOffset的偏移量
					lastX = x - scrollOffset[0];
					// Subtracting the window shift keeps lastY in the view's new coordinates: if
					// the view moved up 20 (scrollOffset[1] = -20), y 470 becomes lastY 490.
					lastY = y - scrollOffset[1];
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A new finger takes over tracking, and the start point moves to it so the next
				// delta is not a jump between fingers.
				pointerId = MotionEventCompat.getPointerId(vtev, actionIndex);
				lastX = (int) (MotionEventCompat.getX(vtev, actionIndex) + 0.5f);
				lastY = (int) (MotionEventCompat.getY(vtev, actionIndex) + 0.5f);
				break;
			}
			// ListView scrolls with the original event whatever the parent consumed.
			super.onTouchEvent(vtev);
			return true;
		} catch (Exception e) {
			// Any exception above is handed to ToastUtils, and the event still counts as consumed.
			ToastUtils.handleException(e) ;
			return true;
		}
	}
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		helper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return helper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		helper.stopNestedScroll();
	}

	
	/**
	 * Starts tracking at pointer index 0: clears the direction and offsets, records the start
	 * point and asks for a vertical nested scroll. It runs on each down and on the first move of a
	 * gesture.
	 */
	private void onActionDown(MotionEvent vtev) {
		lastDeltaY = 0;
		nestedOffset[0] = nestedOffset[1] = 0;
		pointerId = MotionEventCompat.getPointerId(vtev, 0);

		lastX = (int) (vtev.getX() + 0.5f);
		lastY = (int) (vtev.getY() + 0.5f);
		startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
	}

	private boolean isOpposite(int a, int b) {
		// True only for strictly opposite signs; (5, -1) gives true, while (0, -1) and (5, 0) give
		// false.
		return (a > 0 && b < 0) || a < 0 && b > 0;
	}
}
