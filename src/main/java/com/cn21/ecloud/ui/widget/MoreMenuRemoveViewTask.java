/*
 * Runs after the menu animation ends: it removes the menu view from the animated parent and clears
 * the menu's reference to it.
 */
package com.cn21.ecloud.ui.widget;

import android.view.ViewGroup;

class MoreMenuRemoveViewTask implements Runnable {
    final MoreMenuAnimationEndListener host;

    MoreMenuRemoveViewTask(MoreMenuAnimationEndListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        ((ViewGroup) host.animatedView).removeView(host.moreMenu.menuView);
        host.moreMenu.menuView = null;
    }
}
