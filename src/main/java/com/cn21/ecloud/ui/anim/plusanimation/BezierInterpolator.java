/*
 * Builds an easing interpolator from a Bezier curve: the control points become a BezierCurve, a
 * DisplacementSampler is attached, and build() runs only after both are set.
 */
package com.cn21.ecloud.ui.anim.plusanimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Interpolator based on cubic Bezier curve, uses displacement sampling
 */
public class BezierInterpolator extends CurveInterpolator {

    /**
     * Fixes the end points at (0,0) and (1,1), so the four arguments shape a cubic curve between
     * them.
     */
    public BezierInterpolator(float cx1, float cy1, float cx2, float cy2) {
        List<Point> ctrlPoints = new ArrayList<Point>();
        ctrlPoints.add(new Point(0.0f, 0.0f));
        ctrlPoints.add(new Point(cx1, cy1));
        ctrlPoints.add(new Point(cx2, cy2));
        ctrlPoints.add(new Point(1.0f, 1.0f));
        buildSampler(ctrlPoints);
    }

    public BezierInterpolator(List<Point> ctrlPoints) {
        buildSampler(ctrlPoints);
    }

    private void buildSampler(List<Point> ctrlPoints) {
        setCurveType(new BezierCurve(ctrlPoints));
        setSamplerUsage(new DisplacementSampler());
        build();
    }

}
