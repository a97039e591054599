/*
 * Handler that the scroll view's touch listener posts to after a finger lifts. On message 1 it
 * compares the scroll offset with the content view's height and calls the matching listener
 * method. With no listener set, message 1 does nothing.
 */
package com.cn21.ecloud.ui.widget;

import android.os.Handler;
import android.os.Message;

class ScrollViewHandler extends Handler {
    final MyScrollView scrollView;

    ScrollViewHandler(MyScrollView myScrollView) {
        this.scrollView = myScrollView;
    }

    // Tells the listener whether scrolling stopped at the bottom, at the top or in between.
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // Bottom test: content height is at most scroll offset plus visible height. For
                // example, content 2000, view 800 and scrollY 1200 give 2000 <= 2000. This test
                // runs first, so content shorter than the view reports bottom, not top.
                if (this.scrollView.view.getMeasuredHeight() <= this.scrollView.getScrollY() + this.scrollView.getHeight()) {
                    if (this.scrollView.onScrollListener != null) {
                        this.scrollView.onScrollListener.onReachBottom();
                        return;
                    }
                    return;
                } else if (this.scrollView.getScrollY() == 0) {
                    if (this.scrollView.onScrollListener != null) {
                        this.scrollView.onScrollListener.onReachTop();
                        return;
                    }
                    return;
                } else if (this.scrollView.onScrollListener != null) {
                    this.scrollView.onScrollListener.onScrolling();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
