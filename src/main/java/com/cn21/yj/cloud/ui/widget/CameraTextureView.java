/*
 * A TextureView that runs a camera preview through a CameraProxy and sizes itself to the preview's
 * aspect ratio. When the surface becomes available, the listener opens the camera, reads the
 * preview size and stores it as the ratio, swapping it when the surface is not wider than tall. It
 * then starts the preview on that surface, while requestLayout makes onMeasure shrink one side to
 * fit the ratio. Destroying the surface releases the camera. Single-finger touches, at most one
 * per 50 ms, go to an optional TouchListener, and a true result asks the proxy to focus on that
 * point.
 */
package com.cn21.yj.cloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

public class CameraTextureView extends TextureView {
    /**
     * Aspect ratio taken from the preview size; while either value is 0, onMeasure keeps the size
     * the parent offers.
     */
    private int ratioWidth = 0, ratioHeight = 0;
    private CameraProxy cameraProxy;
    private TouchListener touchListener;
    /**
     * Time in ms of the last accepted touch event, used to drop events that arrive within 50 ms of
     * it.
     */
    private long lastTouchTime = 0;

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setSurfaceTextureListener(surfaceListener);
        // The context is cast to Activity, so the view must be built with an Activity context or
        // this throws ClassCastException.
        cameraProxy = new CameraProxy((Activity) context);
    }

    private SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.i("CameraTextureView", "onSurfaceTextureAvailable. width: " + width + ", height: " + height);
            // The camera is opened before the preview size is read, and startPreview runs last,
            // once the ratio has been stored.
            cameraProxy.openCamera();
            int previewWidth = cameraProxy.getPreviewWidth();
            int previewHeight = cameraProxy.getPreviewHeight();
            // A landscape surface uses the preview size as is; otherwise width and height swap,
            // e.g. a 1280x720 preview on a 1080x1920 surface sets a 720:1280 ratio.
            if (width > height) {
                setAspectRatio(previewWidth, previewHeight);
            } else {
                setAspectRatio(previewHeight, previewWidth);
            }
            cameraProxy.startPreview(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.v("CameraTextureView", "onSurfaceTextureSizeChanged. width: " + width + ", height: " + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.i("CameraTextureView", "onSurfaceTextureDestroyed");
            cameraProxy.releaseCamera();
            // Returning false leaves releasing the SurfaceTexture to the client instead of the
            // framework.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public CameraProxy getCameraProxy() {
        return cameraProxy;
    }

    /**
     * Negative sizes are rejected, but zero is allowed and switches ratio fitting off in
     * onMeasure.
     */
    private void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Fits the largest ratio-shaped box in the offered size, multiplying before dividing
            // in integers; e.g. a 1080x2000 offer at 720:1280 gives 2000*720/1280 = 1125 > 1080,
            // so it measures 1080 x 1080*1280/720 = 1080x1920.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long current = System.currentTimeMillis();
        // Any event within 50 ms of the last accepted one is declined with false, and every
        // accepted event of any action resets the timer.
        if (current - lastTouchTime < 50) return false;
        lastTouchTime = current;
        // One-finger events are consumed even without a listener; focus runs only when the
        // listener returns true, with the view's size passed alongside the point.
        if (event.getPointerCount() == 1) {
            int x = (int) event.getX(), y = (int) event.getY();
            if (touchListener != null && touchListener.onTouch(x, y)) {
                cameraProxy.focusOnPoint(x, y, getWidth(), getHeight());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Receives single-finger touch coordinates in view pixels; returning true requests focus at
     * that point.
     */
    public interface TouchListener {
        boolean onTouch(int x, int y);
    }
}
