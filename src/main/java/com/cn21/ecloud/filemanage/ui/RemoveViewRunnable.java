/*
 * Removes respView from frameLayout. AnimationEndListener posts it so the removal happens after
 * the animation-end callback has returned.
 */
package com.cn21.ecloud.filemanage.ui;

class RemoveViewRunnable implements Runnable {

    final AnimationEndListener listener;

    @Override
    public void run() {
        listener.frameLayout.removeView(listener.respView);
    }

    RemoveViewRunnable(AnimationEndListener animationendlistener) {
        super();
        listener = animationendlistener;
    }
}
