/*
 * When run, removes the activity's transfer header view from the window's decor view. It reaches
 * the activity through the animation listener that posted it.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.ViewGroup;

class CorpCloudFileRemoveHeaderTask implements Runnable {
    final CorpCloudFileTransferHeaderAnimationListener animationListener;

    CorpCloudFileRemoveHeaderTask(CorpCloudFileTransferHeaderAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        ((ViewGroup)animationListener.activity.getWindow().getDecorView()).removeView(animationListener.activity.mTransferHeaderView);
    }
}
