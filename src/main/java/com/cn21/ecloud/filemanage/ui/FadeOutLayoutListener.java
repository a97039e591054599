/*
 * Animation listener for the download fade-out: when the animation ends, it posts a
 * RemoveDownloadAnimRunnable that reads the fragment, parent layout and animation view stored
 * here.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class FadeOutLayoutListener extends SimpleAnimationListener {
    final FrameLayout parentLayout;
    final RelativeLayout downloadAnimView;
    final PicFileFragment picFragment;

    FadeOutLayoutListener(PicFileFragment fragment, FrameLayout parent, RelativeLayout anim) {
        picFragment = fragment;
        parentLayout = parent;
        downloadAnimView = anim;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The post defers the view removal until after this callback returns; new Handler() binds
        // to the calling thread's looper.
        new Handler().post(new RemoveDownloadAnimRunnable(this));
    }
}
