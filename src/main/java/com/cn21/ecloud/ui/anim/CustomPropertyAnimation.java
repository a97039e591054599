package com.cn21.ecloud.ui.anim;

import android.view.View;

/**
 * Slow slideshow motion of a photo view, driven frame by frame: one of three movements (zoom in,
 * zoom out, pan sideways while zoomed) is chosen with setAnimator, and updateViewProperty applies
 * it at a time within the duration.
 */
public class CustomPropertyAnimation {
    public static final int ZOOM_IN = 0;
    public static final int ZOOM_OUT = 1;
    public static final int PAN = 2;

    /** How far the movements zoom: 1.0 to this scale. */
    private static final float MAX_SCALE = 1.2f;

    private final View view;
    private int animator = ZOOM_IN;
    private long duration = 1;

    public CustomPropertyAnimation(View view) {
        this.view = view;
    }

    /** Picks the movement: ZOOM_IN, ZOOM_OUT or PAN; other values count as ZOOM_IN. */
    public void setAnimator(int animator) {
        this.animator = animator;
    }

    public void setDuration(long duration) {
        this.duration = duration > 0 ? duration : 1;
    }

    /** Shows the movement as it is time ms after its start (clamped to the duration). */
    public void updateViewProperty(long time) {
        float t = Math.min(1f, Math.max(0f, (float) time / duration));
        float scale;
        float translationX = 0f;
        switch (animator) {
            case ZOOM_OUT:
                scale = MAX_SCALE - (MAX_SCALE - 1f) * t;
                break;
            case PAN:
                scale = MAX_SCALE;
                // The zoomed view has (MAX_SCALE - 1) * width to spare; it moves across that span.
                float spare = (MAX_SCALE - 1f) * view.getWidth() / 2;
                translationX = spare - 2 * spare * t;
                break;
            case ZOOM_IN:
            default:
                scale = 1f + (MAX_SCALE - 1f) * t;
                break;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(translationX);
    }

    /** Puts the view back to its resting state. */
    public void cancel() {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
    }
}
