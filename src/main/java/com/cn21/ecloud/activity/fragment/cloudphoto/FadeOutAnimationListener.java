/*
 * Removes the fragment's popup view from the given container once a fade-out animation ends. The
 * removal is posted through a Handler, so it runs as a later message rather than inside the
 * animation callback.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FamilyPictureFragment fragment;
    final View container;

    FadeOutAnimationListener(FamilyPictureFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
