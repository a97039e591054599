/*
 * Posted by CompanyRemoveViewAnimationListener; when run, it removes that listener's view from its
 * parent FrameLayout.
 */
package com.cn21.ecloud.domain.corp.fragment;

class CompanyRemoveViewRunnable implements Runnable {
    final CompanyRemoveViewAnimationListener listener;
    CompanyRemoveViewRunnable(CompanyRemoveViewAnimationListener lis) {
        this.listener = lis;
    }

    public void run() {
        listener.parent.removeView(listener.view);
    }
}
