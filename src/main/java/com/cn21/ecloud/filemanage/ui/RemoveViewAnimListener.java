/*
 * At the end of an animation, it posts RemoveViewRunnable2 so that the fragment's moreMenuView is
 * detached from the given view after the animation callback has returned.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class RemoveViewAnimListener extends SimpleAnimationListener {
    final GroupFileFragment fragment;
    final View view;

    RemoveViewAnimListener(GroupFileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new RemoveViewRunnable2(this));
    }
}
