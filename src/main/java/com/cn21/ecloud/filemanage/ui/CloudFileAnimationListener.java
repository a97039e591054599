/*
 * When an animation ends, posts RemoveViewRunnable4 to a new Handler on the current thread's
 * looper. The fragment's overlay view is then taken out of the container on a later pass of the
 * message loop, not inside the end callback.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class CloudFileAnimationListener extends SimpleAnimationListener {

    CloudFileAnimationListener(CloudFileFragment paramCloudFileFragment, View paramView) {
        this.cloudFragment = paramCloudFileFragment;
        this.container = paramView;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        new Handler().post(new RemoveViewRunnable4(this));
    }

    final CloudFileFragment cloudFragment;
    final View container;
}
