/*
 * Attached by dismiss to the slide-out animation. When the animation ends, the view removal is
 * posted to the current thread's looper as a MenuDismissRunnable instead of running inside the
 * animation callback.
 */
package com.cn21.ecloud.ui.widget;

import android.os.Handler;
import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {
    final ConfirmDialog2 this$0;

    MenuAnimationListener(ConfirmDialog2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new MenuDismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
