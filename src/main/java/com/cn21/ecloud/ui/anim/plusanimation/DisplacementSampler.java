/*
 * Turns a curve into a table of y values at evenly spaced x. It evaluates the curve at four times
 * as many t values as requested, then for each target x uses the curve point found by the search
 * and its right neighbour.
 */
package com.cn21.ecloud.ui.anim.plusanimation;

/**
 * Sampler based on displacement produced by given sequence of points
 * on the curve
 */
public class DisplacementSampler extends CurveSampler {

    @Override
    protected float[] buildSamplers(final Curve c, final int precision) {
        float[] samplers = new float[precision];
        // With precision 100, for instance, 400 curve points are taken at t = i / 399.
        final int npts = precision << 2;
        final Point[] pts = new Point[npts];

        for (int i = 0; i < npts; ++i) {
            final float t = ((float) i) / (npts - 1);
            Point p = c.getPathPoint(t);
            pts[i] = new Point(p.x, p.y);
        }

        int searchIndex = 0;
        for (int i = 0; i < precision; ++i) {
            final float t = ((float) i) / (precision - 1);
            // Each search starts from the previous result, so targets are visited left to right.
            searchIndex = searchNearestFloor(pts, searchIndex, t);
            final int rightIndex = Math.min(searchIndex + 1, npts - 1);
            final float x1 = pts[searchIndex].x;
            final float x2 = pts[rightIndex].x;
            final float y1 = pts[searchIndex].y;
            final float y2 = pts[rightIndex].y;
            // At the last point, or where two points share an x, the left point's y is taken as
            // is.
            if (searchIndex == rightIndex || x1 == x2) {
                samplers[i] = y1;
            } else {
                samplers[i] = linearInterpolate(t, x1, y1, x2, y2);
            }
        }
        return samplers;
    }

    @Override
    protected float getSamplerValue(float t) {
        t = (t < 0.0f ? 0.0f : t) > 1.0f ? 1.0f : t;
        return interpolateValue(mSamplers, t);
    }
}
