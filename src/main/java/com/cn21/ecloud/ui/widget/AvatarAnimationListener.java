/*
 * Chains replays of the VIP avatar ring animation. When one run ends and the remaining count is
 * positive, it starts the animation again with a new listener holding the count minus one; at zero
 * it hides the ring.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cn21.ecloud.R;

class AvatarAnimationListener implements Animation.AnimationListener {
    private int mLeftCount = 0;
    final UserPanelView panel;

    public AvatarAnimationListener(UserPanelView panel, int leftCount) {
        this.panel = panel;
        mLeftCount = leftCount;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a starting count of 3, the ring plays four times: counts 3, 2 and 1 each start one
        // more run, and 0 hides it.
        if (mLeftCount > 0) {
            Animation vipAni = AnimationUtils.loadAnimation(panel.mContext, R.anim.vip_avatar_circle_ani);
            vipAni.setAnimationListener(new AvatarAnimationListener(panel, mLeftCount - 1));
            panel.vipAniBg.startAnimation(vipAni);
        } else {
            panel.vipAniBg.setVisibility(View.GONE);
        }

    }
}
