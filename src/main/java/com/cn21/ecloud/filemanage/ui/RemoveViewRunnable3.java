/*
 * Posted by FadeOutRemoveListener: removes the fragment's bottom menu view from the host view,
 * then clears the fragment's reference to it.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewGroup;

class RemoveViewRunnable3 implements Runnable {
    final FadeOutRemoveListener listener;

    RemoveViewRunnable3(FadeOutRemoveListener fadeOutRemoveListener) {
        listener = fadeOutRemoveListener;
    }

    @Override
    public void run() {
        ((ViewGroup) listener.hostView).removeView(listener.picFragment.bottomMenuView);
        // The field is cleared after removal, so the fragment no longer points at the detached
        // menu.
        listener.picFragment.bottomMenuView = null;
    }
}
