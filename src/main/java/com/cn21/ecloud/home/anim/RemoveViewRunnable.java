/*
 * Posted after a popup's exit animation ends; detaches the captured content view from the captured
 * parent, which must be a ViewGroup.
 */
package com.cn21.ecloud.home.anim;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final AnimationEndListener animationListener;

    RemoveViewRunnable(AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        ((ViewGroup) animationListener.parentView).removeView(animationListener.contentView);
    }
}
