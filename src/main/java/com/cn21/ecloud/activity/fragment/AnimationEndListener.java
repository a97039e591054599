/*
 * When an animation ends, posts a RemoveViewRunnable to a new Handler on the current thread. That
 * runnable removes childLayout from parentLayout later, outside this callback rather than while
 * the animation is still reporting its end.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class AnimationEndListener extends SimpleAnimationListener
{

    AnimationEndListener(ShareFileReceivedFragment fragment, FrameLayout parentLayout, RelativeLayout childLayout)
    {
        super();
        this.fragment = fragment;
        this.parentLayout = parentLayout;
        this.childLayout = childLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        (new Handler()).post(new RemoveViewRunnable(this));
    }

    final ShareFileReceivedFragment fragment;
    final FrameLayout parentLayout;
    final RelativeLayout childLayout;
}
