/*
 * Stand-in for NewbieGuide's RelativeGuide (a first-use guide overlay library; not served by a
 * registry): a guide layout shown on one side (gravity) of a highlighted area, padding away from
 * it; subclasses may shift it in offsetMargin.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    /** Where the guide layout goes: its margins inside the overlay, and its gravity. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    protected int layout;
    protected int gravity;
    protected int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Lets a subclass move the guide layout; the default leaves it where it is. */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View anchor) {
    }

    /** Inflates the guide layout into the overlay, beside the highlighted area. */
    public View getGuideLayout(ViewGroup parent, HighLight highLight, View anchor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        RectF rect = highLight.getRectF();
        MarginInfo info = new MarginInfo();
        if (rect != null) {
            switch (gravity) {
                case Gravity.LEFT:
                    info.gravity = Gravity.RIGHT;
                    info.rightMargin = (int) (parent.getWidth() - rect.left + padding);
                    info.topMargin = (int) rect.top;
                    break;
                case Gravity.TOP:
                    info.gravity = Gravity.BOTTOM;
                    info.bottomMargin = (int) (parent.getHeight() - rect.top + padding);
                    info.leftMargin = (int) rect.left;
                    break;
                case Gravity.RIGHT:
                    info.leftMargin = (int) (rect.right + padding);
                    info.topMargin = (int) rect.top;
                    break;
                case Gravity.BOTTOM:
                default:
                    info.topMargin = (int) (rect.bottom + padding);
                    info.leftMargin = (int) rect.left;
                    break;
            }
        }
        offsetMargin(info, parent, anchor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = info.gravity;
        params.leftMargin = info.leftMargin;
        params.topMargin = info.topMargin;
        params.rightMargin = info.rightMargin;
        params.bottomMargin = info.bottomMargin;
        view.setLayoutParams(params);
        return view;
    }
}
