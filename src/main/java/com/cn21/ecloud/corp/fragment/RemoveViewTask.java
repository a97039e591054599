/*
 * Runnable posted by ViewRemovalAnimationListener that removes that listener's animatedView from
 * its container.
 */
package com.cn21.ecloud.corp.fragment;

class RemoveViewTask implements Runnable {

    final ViewRemovalAnimationListener listener;

    RemoveViewTask(ViewRemovalAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.container.removeView(listener.animatedView);
    }
}
