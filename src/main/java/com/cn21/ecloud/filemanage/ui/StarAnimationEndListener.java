package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Keeps references needed to drop the overlay when the animation finishes.
 */
class StarAnimationEndListener extends com.cn21.ecloud.ui.widget.SimpleAnimationListener {
    final StarFileFragment starFragment;
    final FrameLayout container;
    final RelativeLayout overlayView;
    StarAnimationEndListener(StarFileFragment fragment, FrameLayout layout, RelativeLayout layout1) {
        starFragment = fragment;
        container = layout;
        overlayView = layout1;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // remove the overlay view
        new Handler().post(new StarRemoveOverlayRunnable(this));
    }
}
