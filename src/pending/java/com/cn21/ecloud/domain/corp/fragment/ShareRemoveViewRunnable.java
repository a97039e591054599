/*
 * Posted by ShareRemoveViewAnimationListener; when run, it removes that listener's view from its
 * parent FrameLayout.
 */
package com.cn21.ecloud.domain.corp.fragment;

class ShareRemoveViewRunnable implements Runnable {
    final ShareRemoveViewAnimationListener listener;
    ShareRemoveViewRunnable(ShareRemoveViewAnimationListener lis) {
        this.listener = lis;
    }

    public void run() {
        listener.parent.removeView(listener.view);
    }
}
