/*
 * Posted by RemoveLayoutAnimListener; when run, it removes that listener's relativeLayout from its
 * frameLayout.
 */
package com.cn21.ecloud.filemanage.ui;

class RemoveLayoutRunnable implements Runnable {
    final RemoveLayoutAnimListener listener;

    RemoveLayoutRunnable(RemoveLayoutAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.frameLayout.removeView(this.listener.relativeLayout);
    }
}
