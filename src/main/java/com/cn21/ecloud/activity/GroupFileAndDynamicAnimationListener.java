/*
 * When the animation this listener is attached to ends, schedules
 * GroupFileAndDynamicRemoveHeaderRunnable to detach the transfer header view from the window;
 * start and repeat events are ignored.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.view.animation.Animation;

class GroupFileAndDynamicAnimationListener implements Animation.AnimationListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicAnimationListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting puts off the removal until this callback has returned, instead of changing the
        // view tree while still inside it.
        new Handler().post(new GroupFileAndDynamicRemoveHeaderRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
