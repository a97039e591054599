/*
 * Runnable posted when the share animation ends; it removes the host listener's overlay view from
 * its container frame.
 */
package com.cn21.ecloud.filemanage.ui;

class RemoveOverlayRunnable implements Runnable {
    final ShareAnimationEndListener layoutHost;
    RemoveOverlayRunnable(ShareAnimationEndListener ib1) { layoutHost = ib1; }
    @Override public void run() {
        layoutHost.container.removeView(layoutHost.overlayView);
    }
}
