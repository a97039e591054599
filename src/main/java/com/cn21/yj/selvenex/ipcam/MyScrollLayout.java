/*
 * Horizontal pager: children are laid side by side, each measured with the container's own width
 * spec, and the view scrolls one child width per page. Touch drags move the content, and release
 * snaps to a page chosen by fling speed or by the nearest page. A Scroller animates the snap
 * through computeScroll, and the listener hears the target page. mCurScreen ties measure, snap and
 * fling limits together.
 */
package com.cn21.yj.selvenex.ipcam;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollLayout extends ViewGroup {   
      
    private static final String TAG = "ScrollLayout";  
  
    private Scroller mScroller;  
  
    private VelocityTracker mVelocityTracker;  
  
    private int mCurScreen;  
  
    private int mDefaultScreen = 0;  
      
    /**
     * Fling threshold in pixels per second, compared with the tracker's velocity computed over
     * 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;  
  
    private float mLastMotionX;    
      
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
  
    @Override  
    public void computeScroll() {  
        // Called during drawing; while the Scroller still runs, each frame applies its position
        // and posts another redraw, stopping once computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {  
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());  
            //刷新界面 不断调用computescroll() 滑动过程  
            postInvalidate();  
        }  
    }  
  
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
        Log.e("a", "a");
        // Children are positioned only when the bounds change; invisible ones keep a slot, while
        // GONE ones take none.
        if (changed) {  

            int childLeft = 0;  
              
            final int childCount = getChildCount();  
              
            Log.e("count", "" + childCount);
            for (int i=0; i<childCount; i++) {  
                //  获取指定索引的view对象  
                final View childView = getChildAt(i);  
                if (childView.getVisibility() != View.GONE) { 
                      
                    final int childWidth = childView.getMeasuredWidth();  
                    //子视图依次横向排列  
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());  
                    childLeft += childWidth;  
                }  
            }  
        }  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   
        Log.e("b", "b");
        final int width = MeasureSpec.getSize(widthMeasureSpec);  
  
        //获取容器中视图个数  
        final int count = getChildCount();  
        for (int i=0; i<count; i++) {  
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);  
        }  

        // Re-aligns to the current page after each measure, so a width change keeps the same page
        // in view, e.g. page 2 at 1080 px wide scrolls to 2160.
        scrollTo(mCurScreen * width, 0);  
    }  
       
    @Override  
    public boolean onTouchEvent(MotionEvent event) { 
        final int action = event.getAction();  
        final float x = event.getX();  
        final float y = event.getY();  
          
        switch (action) {  
        case MotionEvent.ACTION_DOWN:  
            //如果用户点击屏幕事件中 行为是scrolling（重新调整视图的动作） 就结束它  
            Log.i("", "onTouchEvent  ACTION_DOWN");  
            // The tracker exists only from a DOWN to the following UP; a gesture without a DOWN
            // gets velocity 0 and falls back to snapToDestination.
            if (mVelocityTracker == null) {  
                //通过onTouchEvent传递进来的 MotionEvent 对象分析速度  
                mVelocityTracker = VelocityTracker.obtain(); 
                mVelocityTracker.addMovement(event);  
            } 
          //如果finished（computeScrollOffset（）发现滑动结束） 为false  
            if (!mScroller.isFinished()) {  
                mScroller.abortAnimation();  
            }  
            mLastMotionX = x;   
            break;  
        case MotionEvent.ACTION_MOVE:  
                //X轴接下来的滑动方向  
            int deltaX = (int) (mLastMotionX - x);  
            if(IsCanMove(deltaX))  
            {  
                if (mVelocityTracker != null) {  
                    //更新自己的追踪器  
                    mVelocityTracker.addMovement(event);    
                }  
                mLastMotionX = x;  
                scrollBy(deltaX, 0);  
            }  
            break;  
        case MotionEvent.ACTION_UP:  
            int velocityX = 0;
            if (mVelocityTracker != null) {  
                mVelocityTracker.addMovement(event);  
                mVelocityTracker.computeCurrentVelocity(1000);  
                velocityX = (int) mVelocityTracker.getXVelocity();    
            }   
            //向左 手指轨迹 滑动 显示前一张 mCurScreen - 1是下标-  
            if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {  
                Log.e(TAG, "snap left");  
                snapToScreen(mCurScreen - 1);  
            } else if (velocityX < -SNAP_VELOCITY  
                    && mCurScreen < getChildCount() - 1) {  
                Log.e(TAG, "snap right");  
                snapToScreen(mCurScreen + 1);  
            } else {  
                snapToDestination();    
            }  
            if (mVelocityTracker != null) {  
                mVelocityTracker.recycle();  
                mVelocityTracker = null;  
            }  
            break;  
        }  
          
        // Consumes every event so MOVE and UP keep arriving at this view.
        return true;  
    }    
      
    /**
     * Refuses drags past the first page's left edge or past the last page's start, checked against
     * the offset before this step.
     */
    private boolean IsCanMove(int deltaX)  
    {  
          
        if(getScrollX() <= 0 && deltaX < 0)  
        {  
            return false;  
        }  
        if(getScrollX() >= (getChildCount() -1) * getWidth() && deltaX > 0)  
        {  
            return false;  
        }  
        return true;  
    }  
      
    public void snapToDestination() {  
        final int screenWidth = getWidth();  
        // Rounds to the nearest page: with width 1080, scrollX 700 gives (700+540)/1080 = 1, and
        // scrollX 500 gives 0.
        snapToScreen((getScrollX() + screenWidth/2)/screenWidth);  
    }  
   
    public void snapToScreen(int whichScreen) {  
        // When already at the target, no scroll starts and mCurScreen is not updated, but the
        // listener still fires.
        if(getScrollX() != (getWidth() * whichScreen)) {  
              
            final int delta = getWidth() * whichScreen - getScrollX();  
            // Duration is 2 ms per pixel, so a full 1080 px page animates for 2160 ms.
            mScroller.startScroll(getScrollX(), 0,   
                    delta, 0, Math.abs(delta)*2);    
            mCurScreen = whichScreen;  
            invalidate();        
        }     
        if(null != changeListener)  
        {  
            changeListener.onChanged(whichScreen);  
        }  
    }    
      
    private OnChangedListener changeListener = null;  
      
    public void setOnChangedListener(OnChangedListener changeListener)  
    {   
        this.changeListener = changeListener;  
    }  
      
    public interface OnChangedListener  
    {  
        void onChanged(int whichScreen);  
    }  
      
}
