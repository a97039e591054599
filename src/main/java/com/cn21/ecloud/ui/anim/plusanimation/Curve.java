package com.cn21.ecloud.ui.anim.plusanimation;

import java.util.List;

/**
 * Base class for curve path
 */
public abstract class Curve {

    protected Point mControlPoints[];
    protected Point mTempPoints[];

    public Curve(Point... ctrlPoints) {
        setControlPoints(ctrlPoints);
    }

    public Curve(List<Point> points) {
        setControlPoints(points);
    }

    public void setControlPoints(Point... ctrlPoints) {
        mControlPoints = ctrlPoints;
        // A null array leaves mTempPoints null as well; subclasses size their scratch copies from
        // this array.
        mTempPoints = ctrlPoints == null ? null : new Point[ctrlPoints.length];
    }

    public void setControlPoints(List<Point> points) {
        // The scratch array is sized to match so getPathPoint can copy every control point.
        mControlPoints = new Point[points.size()];
        mTempPoints = new Point[points.size()];
        points.toArray(mControlPoints);
    }

    /**
     * Get the point on the curve
     * @param t parameter, usually between 0.0 and 1.0
     * @return point
     */
    public abstract Point getPathPoint(final float t);


}
