/*
 * When an animation ends, this posts a MoreMenuRemoveViewTask to a Handler on the current thread,
 * so the menu view is removed in a later message rather than inside the animation callback.
 */
package com.cn21.ecloud.ui.widget;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class MoreMenuAnimationEndListener extends SimpleAnimationListener {
    final MoreMenuView moreMenu;
    final View animatedView;


    MoreMenuAnimationEndListener(MoreMenuView moreMenuView, View animatedView) {
        this.moreMenu = moreMenuView;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new MoreMenuRemoveViewTask(this));
    }
}
