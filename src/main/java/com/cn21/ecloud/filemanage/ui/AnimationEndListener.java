/*
 * When an animation ends, this posts a RemoveViewRunnable that removes respView from frameLayout.
 * Because the removal goes through a Handler on the current thread's looper, it runs as a later
 * message and not inside the animation callback.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class AnimationEndListener extends SimpleAnimationListener {

    final CloudFileFragment fragment;
    final FrameLayout frameLayout;
    final RelativeLayout respView;

    @Override
    public void onAnimationEnd(Animation animation) {
        (new Handler()).post(new RemoveViewRunnable(this));
    }

    AnimationEndListener(CloudFileFragment cloudfilefragment, FrameLayout framelayout, RelativeLayout relativelayout) {
        super();
        fragment = cloudfilefragment;
        frameLayout = framelayout;
        respView = relativelayout;
    }
}
