package com.cn21.ecloud.ui.anim.plusanimation;

/**
 * Turns a curve into a table of y values at evenly spaced x in 0..1, and reads it back with
 * linear interpolation.
 */
public abstract class CurveSampler {
    protected float[] mSamplers;

    /** Builds the table of precision values from the curve. */
    protected abstract float[] buildSamplers(Curve c, int precision);

    /** The curve's y at x = t. */
    protected abstract float getSamplerValue(float t);

    public void build(Curve c, int precision) {
        mSamplers = buildSamplers(c, precision);
    }

    /**
     * The index of the last point, from start on, whose x is not beyond x; points are in rising x.
     */
    protected static int searchNearestFloor(Point[] pts, int start, float x) {
        int index = start;
        while (index + 1 < pts.length && pts[index + 1].x <= x) {
            index++;
        }
        return index;
    }

    protected static float linearInterpolate(float x, float x1, float y1, float x2, float y2) {
        return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
    }

    /** Reads the table at t in 0..1, interpolating between neighbouring entries. */
    protected static float interpolateValue(float[] samplers, float t) {
        int last = samplers.length - 1;
        if (last <= 0) {
            return last == 0 ? samplers[0] : t;
        }
        float position = t * last;
        int index = (int) position;
        if (index >= last) {
            return samplers[last];
        }
        float fraction = position - index;
        return samplers[index] + (samplers[index + 1] - samplers[index]) * fraction;
    }
}
