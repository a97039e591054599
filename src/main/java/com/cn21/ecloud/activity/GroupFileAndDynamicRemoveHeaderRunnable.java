/*
 * Detaches the activity's mTransferHeaderView from the window's decor view, reaching the activity
 * through the animation listener that posts this runnable.
 */
package com.cn21.ecloud.activity;

import android.view.ViewGroup;

class GroupFileAndDynamicRemoveHeaderRunnable implements Runnable {
    final GroupFileAndDynamicAnimationListener listener;

    GroupFileAndDynamicRemoveHeaderRunnable(GroupFileAndDynamicAnimationListener groupFileAndDynamicAnimationListener) {
        this.listener = groupFileAndDynamicAnimationListener;
    }

    @Override
    public void run() {
        ((ViewGroup) this.listener.activity.getWindow().getDecorView()).removeView(this.listener.activity.mTransferHeaderView);
    }
}
