/*
 * FrameLayout that draws badges over its children through a BadgeAttacher, which adds a badge
 * overlay as one of its children. The constructor binds the attacher, and the window attach and
 * detach callbacks add and remove the pre-draw listener that recomputes badge positions.
 */
package com.elrario.badge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BadgeFrameLayout extends FrameLayout {

    private BadgeAttacher attacher;

    public BadgeFrameLayout(Context context) {
        this(context, null);
    }

    public BadgeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attacher = new BadgeAttacher();
        // Binding in the constructor sets the host and observer that attachPreDrawListener later
        // reads.
        this.attacher.bindFrameLayout(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attacher.attachPreDrawListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener here stops badge recomputation while the layout is off the window.
        attacher.detachPreDrawListener();
    }

    /*
        The badge overlay is added as a child of this layout,
        so the child accessors below cannot be overridden.
     */

    @Override
    public final void bringChildToFront(@NonNull View child) {
        super.bringChildToFront(child);
    }

    @Override
    public final View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public final int getChildCount() {
        return super.getChildCount();
    }

    @Override
    public final int indexOfChild(View child) {
        return super.indexOfChild(child);
    }
}
