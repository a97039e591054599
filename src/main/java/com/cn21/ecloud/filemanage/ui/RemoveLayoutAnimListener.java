/*
 * When an animation ends, it posts a RemoveLayoutRunnable so that relativeLayout is removed from
 * frameLayout on a later pass of the message loop rather than inside the animation callback.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class RemoveLayoutAnimListener extends SimpleAnimationListener {
    final GroupFileFragment fragment;
    final FrameLayout frameLayout;
    final RelativeLayout relativeLayout;

    RemoveLayoutAnimListener(GroupFileFragment fragment, FrameLayout frameLayout, RelativeLayout relativeLayout) {
        this.fragment = fragment;
        this.frameLayout = frameLayout;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread delivering animation callbacks.
        new Handler().post(new RemoveLayoutRunnable(this));
    }
}
