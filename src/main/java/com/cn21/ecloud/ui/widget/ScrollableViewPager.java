/*
 * A ViewPager whose paging can be turned off with setScroll and which, once
 * setTargetFragment(true) is called, leaves horizontal drags over any MyHorizontalListView to that
 * child. Interception, touch handling and canScroll all check these two flags.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollableViewPager extends ViewPager{
    
    /**
     * When true, canScroll reports every MyHorizontalListView as scrollable, so ViewPager does not
     * page over it.
     */
    private boolean horizontalScrollAllowed;
  
    /**
     * While false, the pager neither intercepts nor pages.
     */
    private boolean scrollEnabled = true;

    
    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if(v instanceof MyHorizontalListView && horizontalScrollAllowed){
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }else {
            // Never intercepts while disabled, so children receive the whole gesture.
            return false;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		if(scrollEnabled){
			try {
				return super.onTouchEvent(ev);
			}catch(Throwable e) {
				// Errors thrown by ViewPager's touch handling are printed, and the event still
				// counts as consumed.
				e.printStackTrace();
				
				return true;
			}
        }else {
    		// Disabled pager still consumes the event, so it does not fall through to views behind
    		// it.
    		return true; 
        }
    }

    
    public void setScroll(boolean s) {
        scrollEnabled = s;
    }
    
    public void setTargetFragment(boolean enable) {
        // Read by canScroll on the next drag.
        this.horizontalScrollAllowed = enable;
    }
    
}
