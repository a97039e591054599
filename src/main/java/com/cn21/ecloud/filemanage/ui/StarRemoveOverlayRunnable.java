/*
 * Runnable posted at the end of the star animation; it removes the overlay view from its container
 * frame.
 */
package com.cn21.ecloud.filemanage.ui;

class StarRemoveOverlayRunnable implements Runnable {
    final StarAnimationEndListener layoutHost;
    StarRemoveOverlayRunnable(StarAnimationEndListener iw1) { layoutHost = iw1; }
    @Override public void run() {
        layoutHost.container.removeView(layoutHost.overlayView);
    }
}
