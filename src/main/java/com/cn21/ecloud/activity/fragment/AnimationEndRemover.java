/*
 * When an animation ends, posts a RemoveViewRunnable built from this listener, which also holds
 * the container and child passed to the superclass.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;


class AnimationEndRemover
        extends AnimationEndListener {
    final FrameLayout container;
    final RelativeLayout child;

    AnimationEndRemover(ShareFileReceivedFragment fragment, FrameLayout container, RelativeLayout child) {
        super(fragment, container, child);
        this.container = container;
        this.child = child;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the calling thread's Looper, and post delays the runnable until
        // after onAnimationEnd returns.
        new Handler().post(new RemoveViewRunnable(this));
    }
}
