package com.cn21.ecloud.filemanage.ui;

/**
 * Posted task that detaches the listener's child from its container. It reads both fields only
 * when it runs, not when it is built.
 */
class RemoveViewOnAnimationEnd$RemoveViewRunnable implements Runnable {
    final RemoveViewOnAnimationEnd listener;

    RemoveViewOnAnimationEnd$RemoveViewRunnable(RemoveViewOnAnimationEnd listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.container.removeView(this.listener.child);
    }
}
