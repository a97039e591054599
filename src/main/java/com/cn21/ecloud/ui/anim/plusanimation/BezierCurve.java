/*
 * Evaluates a Bezier curve of any degree by de Casteljau's repeated linear interpolation. The work
 * is done on the scratch Point objects that Curve allocates beside the control points, so
 * evaluation writes to those and not to the control points.
 */
package com.cn21.ecloud.ui.anim.plusanimation;

import java.util.List;

/**
 * Bezier curve
 */
public class BezierCurve extends Curve {


    public BezierCurve(Point... ctrlPoints) {
        super(ctrlPoints);
    }

    public BezierCurve(List<Point> ctrlPoints) {
        super(ctrlPoints);
    }

    /**
     * De Casteljau's Algorithm
     * @param c control points, overwritten during evaluation
     * @param t parameter, usually between 0.0 and 1.0
     * @return point on bezier curve
     */
    public static Point deCasteljau(final Point c[], float t) {
        int n = c.length;
        for (int level = 1; level <= n; ++level) {
            for (int i = 0; i < n - level; ++i) {
                // c[i + 1] still holds its value from the previous level when c[i] is overwritten.
                // With three points and t = 0.5, level 1 leaves two midpoints in c[0] and c[1],
                // and level 2 leaves their midpoint in c[0].
                c[i].x = c[i].x * (1 - t) + c[i + 1].x * t;
                c[i].y = c[i].y * (1 - t) + c[i + 1].y * t;
            }
        }
        return c[0];
    }

    @Override
    public Point getPathPoint(final float t) {
        final int n = mControlPoints.length;
        // Fewer than two control points yields the origin.
        if (n < 2) {
            return new Point(0.0f, 0.0f);
        }

        for (int i = 0; i < n; ++i) {
            if (mTempPoints[i] == null) {
                mTempPoints[i] = new Point();
            }
            mTempPoints[i].set(mControlPoints[i]);
        }
        return deCasteljau(mTempPoints, t);
    }
}
