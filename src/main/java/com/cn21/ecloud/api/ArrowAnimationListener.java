/*
 * Clears the popup's arrow animation when the closing rotation ends, so the arrow drops back to
 * its unrotated layout state; the start and repeat callbacks do nothing.
 */
package com.cn21.ecloud.api;

import android.view.animation.Animation;

class ArrowAnimationListener implements Animation.AnimationListener {
    final AlbumStatusPopup popup;

    ArrowAnimationListener(AlbumStatusPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.arrowView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
