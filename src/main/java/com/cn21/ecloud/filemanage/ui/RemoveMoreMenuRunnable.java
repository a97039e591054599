/*
 * Detaches the fragment's moreMenuView from the listener's parent view, then clears the field so
 * the fragment no longer holds the removed menu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

class RemoveMoreMenuRunnable implements Runnable {
    final RemoveMoreMenuAnimationListener listener;

    RemoveMoreMenuRunnable(RemoveMoreMenuAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((ViewGroup) listener.parentView).removeView(listener.fragment.moreMenuView);
        listener.fragment.moreMenuView = null;
    }
}
