/*
 * Turns the end of an animation into a deferred removal of a loading view, holding the fragment,
 * container and view that RemoveLoadingViewRunnable reads.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class AnimationEndListener implements Animation.AnimationListener {
    final PersonalPhotoFragment personalFragment;
    final FrameLayout container;
    final RelativeLayout loadingView;

    AnimationEndListener(PersonalPhotoFragment fragment, FrameLayout frameLayout, RelativeLayout view) {
        this.personalFragment = fragment;
        this.container = frameLayout;
        this.loadingView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the removal to a later turn of the current thread's looper instead of
        // running it inside the animation callback.
        new Handler().post(new RemoveLoadingViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
