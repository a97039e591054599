/*
 * When the hide animation ends, this clears the animation from the top bar and sets the bar to
 * GONE, so the bar leaves the layout only after the animation finishes.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class HideAnimationListener extends SimpleAnimationListener {
    final DisplayMyPic picPage;

    HideAnimationListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        picPage.topBar.clearAnimation();
        picPage.topBar.setVisibility(View.GONE);
    }
}
