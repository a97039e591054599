/*
 * AppBarLayout behavior whose drag and nested-scroll handling can be switched off. While
 * scrollEnabled is false, which is the default, touches on the bar are not consumed and nested
 * scrolls are refused, so scrolling and dragging do not move the bar until setScrollEnabled(true)
 * restores AppBarLayout's normal handling.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean scrollEnabled = false;

    public CustomAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent( CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if(scrollEnabled) {
            return super.onTouchEvent(parent, child, ev);
        }

        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
