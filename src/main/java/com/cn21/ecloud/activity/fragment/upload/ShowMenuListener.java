/*
 * Show-animation listener registered by showMenu. The start calls onMenuShowing, so the fragment
 * can fade in its extra views, and the end sets menuShown, so further showMenu calls are ignored.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.animation.Animation;

class ShowMenuListener implements Animation.AnimationListener {

    final AbstractUploadFragment uploadFragment;

    ShowMenuListener(AbstractUploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        uploadFragment.onMenuShowing();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        uploadFragment.menuShown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
