/*
 * A child view that paints badges: it holds badge items by id, receives a rect per id from
 * outside, and in onDraw hands each pair to the badge's drawer. Ids with a rect but no item are
 * skipped. When its layout changes, it resizes itself to the parent's area inside padding.
 */
package com.elrario.badge.core.container;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elrario.badge.core.model.BadgeItem;
import com.elrario.badge.core.render.BadgeDrawer;

/**
 * Manage the layout's overlay
 */
public final class BadgeOverlay extends View {

    private final SparseArray<BadgeItem> badges;

    private SparseArray<Rect> rects;

    public BadgeOverlay(Context context) {
        super(context);
        setEnabled(false);

        this.badges = new SparseArray<>();
        this.rects = new SparseArray<>();
    }

    /**
     * The array is kept by reference, so the next draw uses whatever was last passed.
     */
    public void setRects(SparseArray<Rect> rect) {
        this.rects = rect;
    }

    public void removeBadge(int id) {
        BadgeItem badge = badges.get(id);
        if (badge != null) {
            badge.setActive(false);
            badges.remove(id);
        }
    }

    /**
     * Both branches copy only the array; the BadgeItem objects are shared with the live one.
     */
    public SparseArray<BadgeItem> getBadgeMutableCopies() {
        SparseArray<BadgeItem> badges;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            badges = this.badges.clone();
        } else {
            badges = new SparseArray<>();
            for (int i = 0; i < this.badges.size(); i++) {
                badges.put(this.badges.keyAt(i), this.badges.valueAt(i));
            }
        }

        return badges;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int id, size = rects.size();
        for (int i = 0; i < size; i++) {
            id = rects.keyAt(i);
            Rect rect = rects.get(id);
            BadgeItem item = badges.get(id);

            if (item == null) {
                continue;
            }

            BadgeDrawer drawer = item.getDrawer();
            if (drawer != null) {
                drawer.draw(canvas, rect, item);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            try {
                ViewGroup.LayoutParams lp = getLayoutParams();
                ViewGroup parent = (ViewGroup) getParent();

                // Example: a 400 by 300 parent with padding 10 on every side gives 380 by 280.
                int w = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                int h = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();

                // Params are reset only on a size mismatch, so the layout request this causes
                // stops once the size settles.
                if (lp.width != w || lp.height != h) {
                    lp.width = w;
                    lp.height = h;
                    setLayoutParams(lp);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
}
