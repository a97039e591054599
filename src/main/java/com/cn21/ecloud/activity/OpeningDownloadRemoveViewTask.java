/*
 * Posted after the more menu's animation ends: removes the activity's moreMenuView from the
 * listener's view, which must be a ViewGroup, then clears the reference.
 */
package com.cn21.ecloud.activity;

import android.view.ViewGroup;

class OpeningDownloadRemoveViewTask implements Runnable {
    final OpeningDownloadAnimationListener owner;

    OpeningDownloadRemoveViewTask(OpeningDownloadAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((ViewGroup) owner.view).removeView(owner.activity.moreMenuView);
        owner.activity.moreMenuView = null;
    }
}
