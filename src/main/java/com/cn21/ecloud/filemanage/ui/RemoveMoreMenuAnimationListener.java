/*
 * When the more-menu animation ends, this posts RemoveMoreMenuRunnable to a new Handler instead of
 * removing the view inside the animation callback. The removal then runs on a later pass of the
 * current thread's message queue.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class RemoveMoreMenuAnimationListener extends SimpleAnimationListener {
    final HomeCloudFileFragment fragment;
    final View parentView;

    RemoveMoreMenuAnimationListener(HomeCloudFileFragment fragment, View parentView) {
        super();
        this.fragment = fragment;
        this.parentView = parentView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final Handler handler = new Handler();
        handler.post(new RemoveMoreMenuRunnable(this));
    }
}
