/*
 * Removes a given child view from its FrameLayout once an animation has finished. The listener
 * stores the container and the child, onAnimationEnd posts a RemoveViewRunnable to a Handler, and
 * that runnable does the removal through the listener's fields.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class RemoveViewOnAnimationEnd extends SimpleAnimationListener {
    final FrameLayout container;
    final RelativeLayout child;

    RemoveViewOnAnimationEnd(ClassGroupFileFragment fragment, FrameLayout container, RelativeLayout child) {
        this.container = container;
        this.child = child;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Remove the child later on the message loop, after this callback has returned
        new Handler().post(new RemoveViewRunnable(this));
    }

    /**
     * The Handler is bound to the Looper of the thread that called onAnimationEnd, so the removal
     * runs later on that same thread.
     */
    static class RemoveViewRunnable implements Runnable {
        final RemoveViewOnAnimationEnd listener;

        RemoveViewRunnable(RemoveViewOnAnimationEnd listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.container.removeView(this.listener.child);
        }
    }
}
