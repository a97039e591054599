/*
 * Stand-in for NewbieGuide's HighLight (a first-use guide overlay library; not served by a
 * registry): an area of the screen a guide page points at, given as a view or a rectangle, with
 * the guide layout placed beside it.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    private final Shape shape;
    private final int round;
    private final RelativeGuide relativeGuide;

    HighLight(View view, RectF rect, Shape shape, int round, RelativeGuide relativeGuide) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.round = round;
        this.relativeGuide = relativeGuide;
    }

    /** The highlighted area in window coordinates. */
    public RectF getRectF() {
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
