/*
 * Removes the fragment's moreMenuView from the listener's view, which is cast to ViewGroup, and
 * then clears the field so the menu counts as closed.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

class RemoveViewRunnable2 implements Runnable {
    final RemoveViewAnimListener listener;

    RemoveViewRunnable2(RemoveViewAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((ViewGroup) this.listener.view).removeView(this.listener.fragment.moreMenuView);
        this.listener.fragment.moreMenuView = null;
    }
}
