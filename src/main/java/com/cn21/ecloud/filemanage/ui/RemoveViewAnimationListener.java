/*
 * Animation listener that holds a parent FrameLayout and a child RelativeLayout. When the
 * animation ends, it posts RemoveViewRunnable5 to a Handler on the current thread's looper. That
 * work then happens after the animation callback returns rather than inside it.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class RemoveViewAnimationListener extends SimpleAnimationListener {
    final HomeCloudFileFragment fragment;
    final FrameLayout parentLayout;
    final RelativeLayout childLayout;

    RemoveViewAnimationListener(HomeCloudFileFragment fragment, FrameLayout parentLayout, RelativeLayout childLayout) {
        super();
        this.fragment = fragment;
        this.parentLayout = parentLayout;
        this.childLayout = childLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final Handler handler = new Handler();
        handler.post(new RemoveViewRunnable5(this));
    }
}
