/*
 * Removes the animated view from its frame container; both are read from the
 * ShareAnimationListener that posts this runnable.
 */
package com.cn21.ecloud.corp.fragment;

class RemoveViewRunnable implements Runnable {
    final ShareAnimationListener parent;

    RemoveViewRunnable(ShareAnimationListener shareanimationlistener) {
        parent = shareanimationlistener;
    }

    @Override
    public void run() {
        parent.container.removeView(parent.view);
    }
}
