/*
 * Sets an unclicked menu item INVISIBLE once its fade-out ends, so the item keeps its place in the
 * layout but is neither seen nor clickable. The start and repeat events need no action.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnEndListener implements Animation.AnimationListener {

    final AbstractUploadFragment uploadFragment;

    final View view;

    HideViewOnEndListener(AbstractUploadFragment uploadFragment, View view) {
        this.uploadFragment = uploadFragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
