/*
 * Animation listener that removes animatedView from container once the animation ends. It does
 * this by posting a RemoveViewTask rather than removing the view inside the callback.
 */
package com.cn21.ecloud.corp.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class ViewRemovalAnimationListener extends SimpleAnimationListener {

    final CorpCompanyFileFragment outerFragment;
    final FrameLayout container;
    final RelativeLayout animatedView;

    ViewRemovalAnimationListener(CorpCompanyFileFragment fragment, FrameLayout container, RelativeLayout animatedView) {
        this.outerFragment = fragment;
        this.container = container;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the removal to a later pass of the message loop, after the animation
        // framework has finished dispatching this end callback. new Handler() binds to the calling
        // thread's Looper.
        new Handler().post(new RemoveViewTask(this));
    }
}
