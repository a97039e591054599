/*
 * Animation listener for the share fragment that removes the overlay layout from its frame
 * container once an animation ends.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class ShareAnimationEndListener extends com.cn21.ecloud.ui.widget.SimpleAnimationListener {
    final ShareFileFragment shareFragment;
    final FrameLayout container;
    final RelativeLayout overlayView;
    ShareAnimationEndListener(ShareFileFragment fragment, FrameLayout layout, RelativeLayout layout1) {
        shareFragment = fragment;
        container = layout;
        overlayView = layout1;
    }
    /**
     * Removal is posted to a Handler instead of done inline, so it runs after this animation
     * callback returns; the Handler uses the looper of the calling thread.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // remove the overlay view
        new Handler().post(new RemoveOverlayRunnable(this));
    }
}
