/*
 * Pre-draw hook that, on alternate passes, recomputes badge rects, hands them to the overlay and
 * refreshes the overlay's place in the host.
 */
package com.elrario.badge;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewTreeObserver;

class BadgePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final BadgeAttacher owner;

    BadgePreDrawListener(BadgeAttacher owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        SparseArray<Rect> rects;

        // Swaps in the host's current observer once the stored one has died.
        if (!owner.observer.isAlive()) {
            owner.observer = owner.parent.getViewTreeObserver();
        }

        // Recompute on every second pre-draw pass
        if (owner.drawCount++ % 2 == 0) {
            rects = owner.computeRects();
            owner.overlay.setRects(rects);
            // Update OverlayView
            owner.updateOverlay();
        }

        // True lets the draw proceed.
        return true;
    }
}
