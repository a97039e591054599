package com.cn21.ecloud.ui.anim.plusanimation;

/**
 * A point of a curve, in float coordinates.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Point p) {
        this.x = p.x;
        this.y = p.y;
    }
}
