/*
 * When an animation ends, posts a RemoveViewRunnable to a new Handler on the calling thread's
 * looper. The view therefore leaves its container on a later pass of that looper rather than
 * inside the animation callback.
 */
package com.cn21.ecloud.corp.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class ShareAnimationListener extends SimpleAnimationListener {
    final FrameLayout container;
    final CorpShareFileFragment fragment;
    final RelativeLayout view;

    ShareAnimationListener(CorpShareFileFragment corpsharefilefragment, FrameLayout framelayout, RelativeLayout relativelayout) {
        fragment = corpsharefilefragment;
        container = framelayout;
        view = relativelayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        (new Handler()).post(new RemoveViewRunnable(this));
    }
}
