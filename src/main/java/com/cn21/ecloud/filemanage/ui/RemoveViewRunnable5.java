package com.cn21.ecloud.filemanage.ui;

/**
 * Detaches the child layout from its frame parent.
 */
class RemoveViewRunnable5 implements Runnable {
    final RemoveViewAnimationListener listener;

    RemoveViewRunnable5(RemoveViewAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parentLayout.removeView(listener.childLayout);
    }
}
