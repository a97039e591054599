package com.cn21.ecloud.home.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When the confirm popup has slid out, it is taken off the window.
 */
class OrderFlowPackAnimationListener implements Animation.AnimationListener {
    final OrderFlowPackActivity activity;
    final FrameLayout container;

    OrderFlowPackAnimationListener(OrderFlowPackActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final android.view.View popup = activity.confirmPopupView;
        activity.confirmPopupView = null;
        if (popup != null) {
            // Removed after the animation pass, since a view cannot leave its parent while it draws.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(popup);
                }
            });
        }
    }
}
