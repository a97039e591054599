/*
 * When an animation ends, posts a RemoveLayoutRunnable so the layout is taken out of the window
 * manager in a later message instead of inside the animation callback. The fragment, window
 * manager and layout are held for that runnable to read.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class RemoveLayoutAnimationListener implements Animation.AnimationListener {
    final FamilyPictureFragment fragment;
    final WindowManager windowManager;
    final RelativeLayout layout;

    RemoveLayoutAnimationListener(FamilyPictureFragment fragment, WindowManager windowManager, RelativeLayout layout) {
        this.fragment = fragment;
        this.windowManager = windowManager;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new RemoveLayoutRunnable(this));
    }
}
