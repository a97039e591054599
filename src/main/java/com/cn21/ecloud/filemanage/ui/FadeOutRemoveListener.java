/*
 * When its animation ends, posts a RemoveViewRunnable3 that detaches the fragment's bottom menu
 * from the host view stored here.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class FadeOutRemoveListener extends SimpleAnimationListener {
    final PicFileFragment picFragment;
    final View hostView;

    FadeOutRemoveListener(PicFileFragment fragment, View view) {
        picFragment = fragment;
        hostView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The removal runs on a later pass of the message loop, after this callback has returned.
        new Handler().post(new RemoveViewRunnable3(this));
    }
}
