/*
 * ListView that, once setupTouchListener has been called, decides on each touch whether its parent
 * views may intercept the gesture. The constructors do not install this listener, so a caller must
 * call setupTouchListener to get the behavior.
 */
package com.cn21.ecloud.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class FileBottomListview extends ListView {
    public FileBottomListview(Context context) {
        super(context);
    }

    public void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // When the list cannot scroll further up, parents are allowed to take the gesture;
                // anywhere else the list asks them not to intercept, so it scrolls itself.
                if (!canScrollVertically(-1)) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to ListView's own touch handling, so scrolling
                // and item clicks still work.
                return false;
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public FileBottomListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileBottomListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
