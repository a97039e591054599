/*
 * When the animation this listener is attached to ends, schedules GroupFileRemoveHeaderRunnable to
 * detach the transfer header from the window; start and repeat events are ignored.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.view.animation.Animation;

class GroupFileAnimationListener implements Animation.AnimationListener {
    final GroupFileActivity activity;

    GroupFileAnimationListener(GroupFileActivity groupFileActivity) {
        this.activity = groupFileActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting puts off the view removal until after this callback has returned.
        new Handler().post(new GroupFileRemoveHeaderRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
