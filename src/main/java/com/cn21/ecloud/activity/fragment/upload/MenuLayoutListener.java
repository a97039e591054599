/*
 * One-shot layout listener. On the container's first global layout it starts the show animation,
 * then unregisters itself so later layout passes do not repeat it.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.ViewTreeObserver;

class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AlbumUploadMenuFragment menuFragment;

    MenuLayoutListener(AlbumUploadMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onGlobalLayout() {
        menuFragment.showMenu(menuFragment.menuItems);
        menuFragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
