/*
 * Removes the transfer header once its animation ends; start and repeat events are ignored.
 */
package com.cn21.ecloud.corp.Activity;

import android.os.Handler;
import android.view.animation.Animation;

class CorpCloudFileTransferHeaderAnimationListener implements Animation.AnimationListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileTransferHeaderAnimationListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the removal to a later pass of this thread's looper, after the animation
        // callback has returned.
        new Handler().post(new CorpCloudFileRemoveHeaderTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
