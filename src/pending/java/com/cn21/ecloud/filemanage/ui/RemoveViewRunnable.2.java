package com.cn21.ecloud.filemanage.ui;

/**
 * Detaches the child layout from its frame parent.
 */
class RemoveViewRunnable implements Runnable {
    final RemoveViewAnimationListener listener;

    RemoveViewRunnable(RemoveViewAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parentLayout.removeView(listener.childLayout);
    }
}
