/*
 * When the hide animation ends, this clears the animation from the bottom menu bar and sets the
 * bar to GONE, so the bar leaves the layout only after the animation finishes.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class HideBottomAnimationListener extends SimpleAnimationListener {
    final DisplayMyPic picPage;

    HideBottomAnimationListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        picPage.bottomMenuBar.clearAnimation();
        picPage.bottomMenuBar.setVisibility(View.GONE);
    }
}
