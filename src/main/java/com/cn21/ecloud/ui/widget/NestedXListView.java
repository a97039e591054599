/*
 * An XListView that acts as a nested-scrolling child, offering vertical finger movement to a
 * nested-scrolling parent before its own scrolling. All nested-scrolling methods forward to one
 * NestedScrollingChildHelper, and onTouchEvent calls them in order: a down starts a vertical
 * nested scroll, each move offers its delta through dispatchNestedPreScroll, and an up stops it.
 * Fields hold the start point, the last direction, the tracked pointer and the accumulated offsets
 * between events, and moves between fingers are handled on both pointer down and pointer up.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import com.cn21.base.util.common.Logger2;

/**
 * 可嵌套滑动的ListView
 * 
 */


public class NestedXListView extends XListView implements NestedScrollingChild {
	
	/**
	 * Created in initHelper by the only constructor; every nested-scrolling method delegates to
	 * it.
	 */
	private NestedScrollingChildHelper helper;
	private int lastX; //上次点击的位置
	private int lastY;
	/**
	 * Last accepted vertical delta, used for its sign; onActionDown sets it to 0, so a gesture's
	 * first delta never counts as a reversal.
	 */
	private int lastDeltaY;
	private int pointerId;  //触摸ID
	/**
	 * Window offsets reported by the parent, summed over the gesture and cleared on down.
	 */
	private int[] nestedOffset = new int[2]; // 事件移动的偏移量
	private int[] consumed = new int[2]; 
	/**
	 * Out-array that receives this view's window shift from the parent's pre-scroll; it adjusts
	 * the next start point.
	 */
	private int[] scrollOffset = new int[2]; // 滑动偏移量
	
	/**
	 * True until the first move of each gesture and re-armed on up.
	 */
	private boolean firstTouch = true;
	
	public NestedXListView(Context context) {
		super(context);
		initHelper();
	}

	/**
	 * 初始化helper
	 */
	private void initHelper() {
		helper = new NestedScrollingChildHelper(this);

		// Without this, the helper's start and dispatch calls do nothing.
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
		MotionEvent trackedEvent = MotionEvent.obtain(vtev);

		// The masked action drops the pointer index bits, so secondary-pointer events compare
		// against POINTER_DOWN and POINTER_UP.
		final int action = MotionEventCompat.getActionMasked(vtev);
		final int actionIndex = MotionEventCompat.getActionIndex(vtev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Reset before the offset is applied so a new gesture does not inherit the last one's
			// total.
			nestedOffset[0] = nestedOffset[1] = 0;
			break;
		}
		// 得到重置事件内容
		trackedEvent.offsetLocation(nestedOffset[0], nestedOffset[1]);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(vtev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 找到触摸点的索引
			int pointerIndex = MotionEventCompat.findPointerIndex(vtev, pointerId);
			// The tracked pointer is missing from this move; the event is rejected and XListView
			// does not see it.
			if (pointerIndex < 0) {
				Logger2.d("NestedXListView", "Error processing scroll; pointer index for id "
						+ pointerId + " not found. Did any MotionEvents get skipped?");
				return false;
			}
			//得到移动此刻的XY
			int x = (int) (MotionEventCompat.getX(vtev, pointerIndex) + 0.5f);
			// Rounded to the nearest pixel, e.g. 200.5 + 0.5 truncates to 201.
			int y = (int) (MotionEventCompat.getY(vtev, pointerIndex) + 0.5f);
		
			//移动的位置
			int dx = lastX - x;
			// Finger moving up gives positive dy: lastY 300, y 280 gives dy 20.
			int dy = lastY - y;
			
			
			/****************
			 * 第一次移动时只重新记录触摸起点
			 ***************/
			if (firstTouch) {
				// The first move only moves the start point to here and consumes the event, so a
				// stale lastY never produces a jump.
				Logger2.e("NestedXListView", "FIRST");
				firstTouch = false;
				onActionDown(vtev);
				return true;
			}
			//如果不是反方向滑动
			if (!isOpposite(lastDeltaY, dy)) {
				// Reached only when dy keeps or starts a direction; a reversing move leaves lastY
				// and lastDeltaY as they were, so it is measured again on the next move.
				lastDeltaY = dy;
				// When the parent took part, its window shift moves the copy and adds to
				// nestedOffset.
				if (dispatchNestedPreScroll(dx, dy, consumed, scrollOffset)) {
					//使用 trackedEvent offsetLocation
					trackedEvent.offsetLocation(scrollOffset[0], scrollOffset[1]);
					nestedOffset[0] += scrollOffset[0];
					nestedOffset[1] += scrollOffset[1];
				}
				//记录此时触摸的，注意这两个变量跟scrollOffset有关系，所以你可以看到trackedEvent的位置在scrollOffset的偏移量
				lastX = x - scrollOffset[0];
				// Subtracting the shift keeps the start point in the view's moved coordinates: a
				// shift of -15 turns y 280 into lastY 295.
				lastY = y - scrollOffset[1];
			}
			break;
		case MotionEvent.ACTION_UP:
			stopNestedScroll();
			firstTouch = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The new finger becomes the tracked pointer from its own position.
			pointerId = MotionEventCompat.getPointerId(vtev, actionIndex);
			lastX = (int) (MotionEventCompat.getX(vtev, actionIndex) + 0.5f);
			lastY = (int) (MotionEventCompat.getY(vtev, actionIndex) + 0.5f);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// If the tracked finger lifts, another finger becomes the tracked pointer.
			if (MotionEventCompat.getPointerId(vtev, actionIndex) == pointerId) {
				// When the tracked finger lifts, index 1 takes over if index 0 lifted, otherwise
				// index 0, and the start point moves to that finger.
				int newIndex = actionIndex == 0 ? 1 : 0;
				pointerId = MotionEventCompat.getPointerId(vtev, newIndex);
				lastX = (int) (MotionEventCompat.getX(vtev, newIndex) + 0.5f);
				lastY = (int) (MotionEventCompat.getY(vtev, newIndex) + 0.5f);
			}
			break;
		}
		// The copy from MotionEvent.obtain is given back to the pool here; exceptions from recycle
		// are ignored.
		if (trackedEvent != null) {
			try {
				trackedEvent.recycle();
			} catch (Exception e) {
			}
			
		}
		
		// XListView then handles the original, unshifted event, and it is always reported as
		// consumed.
		super.onTouchEvent(vtev);
		return true;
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
	 * Begins a gesture at pointer index 0: clears direction and offsets, records the start point
	 * and requests a vertical nested scroll.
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
		// True only for strictly opposite signs; a zero on either side gives false.
		return (a > 0 && b < 0) || a < 0 && b > 0;
	}
}
