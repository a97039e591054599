/*
 * Horizontal paging container whose children are laid side by side, each measured with the
 * parent's own width spec. The scroll offset is the current page times the width, and a drag
 * scrolls directly within the page bounds. On release the view snaps to the neighbouring page on a
 * fast fling, otherwise to the nearest page, and a Scroller animates the snap through
 * computeScroll. A registered listener receives the target page index.
 */
package com.selvenex.ipcam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollLayout extends ViewGroup {
	
	public static abstract interface OnChangedListener {
		public abstract void onChanged(int paramInt);
	}

	
    private int mDefaultScreen = 0;

    /**
     * Index of the current page. onMeasure scrolls to it and snapToScreen updates it.
     */
    private int mCurScreen;

    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private float mLastMotionX;

    /**
     * Pixels per second, because the velocity is computed with units of 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private static final String TAG = "ScrollLayout";
    
    private OnChangedListener changeListener = null;
    
    /**
     * Blocks a drag that would go left of the first page or right of the last one. With a width of
     * 1080 and 3 children the maximum scroll is 2160, so at scrollX 2160 a deltaX of 5 returns
     * false.
     */
    private boolean IsCanMove(int deltaX)
    {
       if(getScrollX()<=0&&deltaX<0)
       {
        return false;
       }
      if(getScrollX()>=(getChildCount()-1)*getWidth()&&deltaX>0)
      {
         return false;
        }
      return true;
    }
    
    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mCurScreen = mDefaultScreen;
       mScroller = new Scroller(context);
   }

    /**
     * Called while drawing. Each frame applies the Scroller position and posts another invalidate
     * until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
       }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       MyLog.e("a","a");
       // Children are placed on every pass, also when the bounds stay, so a page added or shown
       // later gets its place.
            int childLeft = 0;
            final int childCount = getChildCount();
            MyLog.e("count",""+childCount);
            for (int i=0; i<childCount; i++) 
         {
             final View childView = getChildAt(i);
             if (childView.getVisibility() != View.GONE)
             {
                 final int childWidth = childView.getMeasuredWidth();
                 childView.layout(childLeft, 0, 
                                  childLeft+childWidth, childView.getMeasuredHeight());
                             // A child marked GONE takes no slot, because childLeft moves only
                             // past visible children.
                             childLeft += childWidth;
                   }
              }
}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MyLog.e("b", "b");
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) 
		{
			// Every child gets the parent's own specs, so each page is as wide as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change. For page 2 at width 1080, scrollX
		// becomes 2160.
		scrollTo(mCurScreen * width, 0);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
              MyLog.i("", "onTouchEvent  ACTION_DOWN");
              // The tracker is created on the down event, and that first event is added only when
              // a new tracker is made.
              if (mVelocityTracker == null) {
                  mVelocityTracker = VelocityTracker.obtain();
                  mVelocityTracker.addMovement(event);
              }
              // Stops a running snap so the finger takes over from wherever the content currently
              // is.
              if (!mScroller.isFinished()){ 
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
			case MotionEvent.ACTION_MOVE:
				// The value is positive when the finger moves left, which scrolls toward the next
				// page. mLastMotionX is updated only when the move is applied.
				int deltaX = (int) (mLastMotionX - x);
				if (IsCanMove(deltaX)) {
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(event);
					}
					mLastMotionX = x;
					scrollBy(deltaX, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mVelocityTracker != null){
					mVelocityTracker.addMovement(event);
					mVelocityTracker.computeCurrentVelocity(1000);
				}
				int velocityX = mVelocityTracker != null ? (int) mVelocityTracker
						.getXVelocity() : 0;
				// A positive velocity means the finger moved right. For example, 800 px/s on page
				// 2 snaps to page 1, while 300 px/s falls through to snapToDestination.
				if ((velocityX > SNAP_VELOCITY) && mCurScreen > 0) {
					MyLog.e(TAG, "snap left");
					snapToScreen(mCurScreen - 1);
				} else if ((velocityX < -SNAP_VELOCITY)
						&& (mCurScreen < getChildCount() - 1)) {
					MyLog.e(TAG, "snap right");
					snapToScreen(mCurScreen + 1);
				} else {
					snapToDestination();
				}
				// The tracker is recycled and cleared on every release, so the next down event
				// obtains a new one.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
		}
        // Every event is consumed, including actions this switch does not handle.
        return true;
    }

    public void snapToDestination() {
        final int screenWidth = getWidth();
       // Rounds to the nearest page by adding half a width. With a width of 1080 and scrollX 600,
       // (600 + 540) / 1080 gives page 1. A width of 0 throws ArithmeticException.
       final int destScreen = (getScrollX()+ screenWidth/2)/screenWidth;
       snapToScreen(destScreen);
    }


	public void snapToScreen(int whichScreen) {
		// The animation lasts 2 ms per pixel, so a delta of 1080 takes 2160 ms. mCurScreen changes
		// only when a scroll is needed, but the listener is called in either case, also when the
		// view is already on that page.
		if (this.getScrollX() != whichScreen * this.getWidth()) {
			final int delta = whichScreen * this.getWidth() - this.getScrollX();
			mScroller.startScroll(this.getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			mCurScreen = whichScreen;
			invalidate();
		}
		if (this.changeListener != null)
			this.changeListener.onChanged(whichScreen);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.changeListener = listener;
	}
	
}
