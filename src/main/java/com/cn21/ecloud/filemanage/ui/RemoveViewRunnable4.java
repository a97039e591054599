/*
 * Removes the fragment's overlay view from the animation listener's container, then clears the
 * fragment's reference so it no longer holds the detached view.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

class RemoveViewRunnable4 implements Runnable {

    RemoveViewRunnable4(CloudFileAnimationListener paramCloudFileAnimationListener) {
        this.holder = paramCloudFileAnimationListener;
    }

    public void run() {
        ((ViewGroup) this.holder.container).removeView(this.holder.cloudFragment.overlayView);
        this.holder.cloudFragment.overlayView = null;
    }
    
    final CloudFileAnimationListener holder;
}
