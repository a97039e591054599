/*
 * Waits for a loading animation to end, then posts the loading view's removal from its container
 * as a separate runnable on a Handler. This defers the removal until the animation callback has
 * returned.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class RemoveLoadingAnimationListener implements Animation.AnimationListener {
    final UnknownTimePhotoFragment fragment;
    final FrameLayout container;
    final RelativeLayout loadingView;

    RemoveLoadingAnimationListener(UnknownTimePhotoFragment fragment, FrameLayout container, RelativeLayout loadingView) {
        this.fragment = fragment;
        this.container = container;
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Handler() binds to the calling thread's Looper, so the runnable runs later on that same
        // thread.
        new Handler().post(new RemoveLoadingViewRunnable2(this));
    }
}
