package com.cn21.ecloud.ui.anim.plusanimation;

import android.view.animation.Interpolator;

/**
 * Interpolator that follows a curve: the curve is sampled once by build, and the animation
 * fraction is read from the samples.
 */
public class CurveInterpolator implements Interpolator {
    private static final int PRECISION = 100;

    private Curve curve;
    private CurveSampler sampler;

    protected void setCurveType(Curve curve) {
        this.curve = curve;
    }

    protected void setSamplerUsage(CurveSampler sampler) {
        this.sampler = sampler;
    }

    /** Samples the curve; the curve and the sampler must be set first. */
    protected void build() {
        sampler.build(curve, PRECISION);
    }

    @Override
    public float getInterpolation(float input) {
        return sampler.getSamplerValue(input);
    }
}
