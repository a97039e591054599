/*
 * Removes the popup's menu view from the window's decor view and nulls menuView, so isShowing()
 * reports false and hide() skips the menu animations.
 */
package com.cn21.ecloud.api;

import android.view.ViewGroup;

class RemoveMenuRunnable implements Runnable {
    final HideMenuAnimationListener owner;

    RemoveMenuRunnable(HideMenuAnimationListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ((ViewGroup)owner.popup.mContext.getWindow().getDecorView())
        .removeView(owner.popup.menuView);
        owner.popup.menuView = null;
    }
}
