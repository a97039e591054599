package com.cn21.ecloud.smartalbum;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Takes the bottom menu off the window once its slide-out animation ended.
 */
class BottomMenuOutAnimationListener implements Animation.AnimationListener {
    final ConcreteTagPhotoListFragment fragment;
    final View decorView;

    BottomMenuOutAnimationListener(ConcreteTagPhotoListFragment fragment, View decorView) {
        this.fragment = fragment;
        this.decorView = decorView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.bottomMenuView != null && decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).removeView(fragment.bottomMenuView);
        }
        fragment.bottomMenuView = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
