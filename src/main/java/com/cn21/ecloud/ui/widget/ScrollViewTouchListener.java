/*
 * Touch listener that, when a finger lifts (action 1, ACTION_UP), asks the scroll view's handler
 * for an edge check 200 ms later.
 */
package com.cn21.ecloud.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchListener implements View.OnTouchListener {
    final MyScrollView scrollView;

    ScrollViewTouchListener(MyScrollView myScrollView) {
        this.scrollView = myScrollView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 1:
                // No check is scheduled until both the content view and the scroll listener are
                // set.
                if (!(this.scrollView.view == null || this.scrollView.onScrollListener == null)) {
                    this.scrollView.handler.sendMessageDelayed(this.scrollView.handler.obtainMessage(1), 200);
                    break;
                }
        }
        // Returning false leaves the event to the view, so normal scrolling still works.
        return false;
    }
}
