/*
 * Keeps a badge overlay above the other children of a host FrameLayout or RelativeLayout and
 * places each badge over its target view. A bind method must run first to set the host, overlay,
 * layout params and id-to-view map. Each recompute uses computeRects to turn every visible badged
 * view into a rect in host coordinates, then updateOverlay attaches or raises the overlay. The
 * pre-draw listener reads drawCount, observer, parent and overlay directly.
 */
package com.elrario.badge;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrario.badge.core.container.BadgeOverlay;
import com.elrario.badge.core.model.BadgeItem;
import com.elrario.badge.core.render.BadgeRegistry;

class BadgeAttacher {

    /**
     * Scratch rect reused for each ancestor's hit rect, so the upward walk allocates nothing.
     */
    private final Rect mTempRect = new Rect();

    BadgeOverlay overlay;
    private BadgeRegistry registry;
    ViewTreeObserver observer;
    ViewGroup parent;
    int drawCount = 0;
    private int lastKey = -1;

    /**
     * Target view for each badge id; ids with no entry here get no rect.
     */
    private SparseArray<View> views;
    private ViewGroup.LayoutParams layoutParams;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new BadgePreDrawListener(this);

    /**
     * Compute the bounds of each visible badged view
     *
     * @return {@link SparseArray} of rects keyed by badge id
     */
    final SparseArray<Rect> computeRects() {
        Rect bound;
        BadgeItem badge;
        View view;
        SparseArray<BadgeItem> badges;
        SparseArray<Rect> rects = new SparseArray<>();

        // Loops over a copy because calculateRect can remove entries from the overlay's live
        // array, which would shift indexes under a loop bounded by the original size.
        badges = overlay.getBadgeMutableCopies();
        final int size = badges.size();
        for (int i = 0; i < size; i++) {
            final int id = badges.keyAt(i);
            badge = badges.get(id);
            view = views.get(id);

            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }

            bound = new Rect();
            mTempRect.setEmpty();

            /* Compute the badge's position */
            calculateRect(view, bound, badge, id);

            // Empty bounds mean the badge was dropped or the view has no area, so no rect is
            // stored.
            if (!bound.isEmpty()) {
                rects.put(id, bound);
            }
        }

        return rects;
    }

    final void updateOverlay() {
        overlay.setLayoutParams(layoutParams);

        final ViewGroup current = (ViewGroup) overlay.getParent();
        if (current == null) {
            parent.addView(overlay);
        } else if (current != parent) {
            current.removeView(overlay);
            parent.addView(overlay);
        } else {
            // The last child draws on top, so the overlay is raised only when it is not last;
            // otherwise invalidate just redraws it with the new rects.
            if (current.getChildAt(current.getChildCount() - 1) != overlay) {
                overlay.bringToFront();
            } else {
                overlay.invalidate();
            }
        }
    }

    /*
     * Using HitRect
     */
    private void calculateRect(View view, Rect bound, BadgeItem badge, int id) {
        int top = 0, left = 0;
        View parent;

        // An invalid badge is removed from the overlay before any geometry is done, and its bounds
        // are left empty.
        if (badge != null && !badge.isValid()) {
            overlay.removeBadge(id);
            if (bound != null) {
                bound.setEmpty();
            }
            return;
        }

        if (bound == null) {
            return;
        }

        if (view == null) {
            bound.setEmpty();
            return;
        }

        view.getHitRect(bound);
        parent = (View) view.getParent();

        /*
         * Accumulate the offsets of the ancestors up to the host layout.
         * If the host layout is not reached, the view is detached and its badge is removed.
         */
        while (parent != null) {
            if (this.parent == parent) {
                // Example: view hit rect (10, 20, 50, 60), one ancestor at (100, 200) in the host,
                // host padding 8 left and 4 top: the offset is (92, 196), giving (102, 216, 142,
                // 256), a rect relative to the overlay, which is sized to the host's area inside
                // padding.
                bound.offset(left - parent.getPaddingLeft(), top - parent.getPaddingTop());
                return;
            }

            parent.getHitRect(mTempRect);
            left += mTempRect.left;
            top += mTempRect.top;

            parent = (View) parent.getParent();
        }

        // Reached only when the walk runs out of parents without meeting the host: both the badge
        // and its view mapping are dropped.
        this.overlay.removeBadge(id);
        this.views.remove(id);
        bound.setEmpty();
    }

    // Observer

    public void attachPreDrawListener() {
        // The observer is fetched fresh each time, since a ViewTreeObserver that is no longer
        // alive throws on use.
        this.observer = this.parent.getViewTreeObserver();

        if (this.observer.isAlive()) {
            this.observer.addOnPreDrawListener(preDrawListener);
        }
    }

    public void detachPreDrawListener() {
        this.observer = this.parent.getViewTreeObserver();

        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(preDrawListener);
        }
    }

    // Initialize

    public void bindRelativeLayout(RelativeLayout parent) {
        this.parent = parent;
        this.registry = BadgeRegistry.getInstance(this.parent.getContext());
        this.observer = this.parent.getViewTreeObserver();

        this.overlay = new BadgeOverlay(this.parent.getContext());
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.views = new SparseArray<>();
    }

    public void bindFrameLayout(FrameLayout parent) {
        this.parent = parent;
        this.registry = BadgeRegistry.getInstance(this.parent.getContext());
        this.observer = this.parent.getViewTreeObserver();

        this.overlay = new BadgeOverlay(this.parent.getContext());
        this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.views = new SparseArray<>();
    }
}
