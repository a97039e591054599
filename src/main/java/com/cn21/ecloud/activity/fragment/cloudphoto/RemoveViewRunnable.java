/*
 * Takes the fragment's popup view out of the container held by the fade-out listener and clears
 * the fragment's reference to it.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final FadeOutAnimationListener owner;

    RemoveViewRunnable(FadeOutAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((ViewGroup) this.owner.container).removeView(this.owner.fragment.popupView);
        this.owner.fragment.popupView = null;
    }
}
