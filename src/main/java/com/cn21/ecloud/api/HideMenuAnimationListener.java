/*
 * When the menu's slide-out animation ends, posts RemoveMenuRunnable to a Handler on the current
 * thread's looper. The view is therefore removed after the animation callback returns, not inside
 * it.
 */
package com.cn21.ecloud.api;

import android.os.Handler;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class HideMenuAnimationListener extends SimpleAnimationListener {
    final AlbumStatusPopup popup;

    HideMenuAnimationListener(AlbumStatusPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        RemoveMenuRunnable removeMenuRunnable = new RemoveMenuRunnable(this);
        handler.post(removeMenuRunnable);
    }
}
