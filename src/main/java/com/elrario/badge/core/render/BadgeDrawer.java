/*
 * Paints one badge onto the canvas within the bound computed for it.
 */
package com.elrario.badge.core.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.elrario.badge.core.model.BadgeItem;

public interface BadgeDrawer {
    void draw(Canvas canvas, Rect bound, BadgeItem badge);
}
