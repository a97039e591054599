package com.cn21.yj.monitor.ui.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Pinch zoom and drag of the video inside its frame: the video is scaled between its base scale
 * (setScale) and four times that, and can be dragged as far as its enlarged edges stay outside
 * the frame.
 */
public class VideoScaleHelper implements View.OnTouchListener {

    static final float MAX_ZOOM = 4f;

    private final RelativeLayout container;
    private final TextureView video;
    private final ScaleGestureDetector detector;
    private float baseScale = 1f;
    private float zoom = 1f;
    private boolean enabled;
    private float lastX;
    private float lastY;

    private VideoScaleHelper(Context context, RelativeLayout container, TextureView video) {
        this.container = container;
        this.video = video;
        this.baseScale = video.getScaleX();
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                apply();
                return true;
            }
        });
    }

    /**
     * Starts handling the container's touches for the video.
     */
    public static VideoScaleHelper attach(Context context, RelativeLayout container, TextureView video) {
        VideoScaleHelper helper = new VideoScaleHelper(context, container, video);
        container.setOnTouchListener(helper);
        return helper;
    }

    public void setScaleEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            zoom = 1f;
            apply();
        }
    }

    /**
     * The scale of the video without zoom (e.g. 4/3 to fill a portrait frame).
     */
    public void setScale(float scale) {
        baseScale = scale;
        zoom = 1f;
        video.setTranslationX(0);
        video.setTranslationY(0);
        apply();
    }

    public float getZoom() {
        return zoom;
    }

    private void apply() {
        float scale = baseScale * zoom;
        video.setScaleX(scale);
        video.setScaleY(scale);
        clampTranslation(video.getTranslationX(), video.getTranslationY());
    }

    private void clampTranslation(float x, float y) {
        float scale = baseScale * zoom;
        float maxX = Math.max(0, (video.getWidth() * scale - container.getWidth()) / 2);
        float maxY = Math.max(0, (video.getHeight() * scale - container.getHeight()) / 2);
        video.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        video.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!detector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    clampTranslation(video.getTranslationX() + event.getX() - lastX,
                            video.getTranslationY() + event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return event.getActionMasked() == MotionEvent.ACTION_DOWN || zoom > 1f || detector.isInProgress();
    }
}
