/*
 * Watches a popup's exit animation. When the animation ends, it posts a RemoveViewRunnable to the
 * given handler, so the content view is removed on a later pass of the handler's loop rather than
 * inside the animation callback.
 */
package com.cn21.ecloud.home.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final EnjoyPackPopup popup;
    final Handler handler;
    final View parentView;
    final View contentView;

    AnimationEndListener(EnjoyPackPopup popup, Handler handler,
                         View parentView, View contentView) {
        this.popup = popup;
        this.handler = handler;
        this.parentView = parentView;
        this.contentView = contentView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
