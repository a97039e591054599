/*
 * Draws video frames onto a SurfaceView. showJPEG decodes JPEG bytes into a Bitmap and hands it to
 * showBitMap. showBitMap rotates the frame by the stored angle, fits it to the view's current size
 * and draws it centred on the surface's canvas. The view size is reread on every frame, so a
 * layout change takes effect on the next draw. setSurfaceView replaces the view and its holder
 * together, and setRotate affects only frames shown after the call.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MediaHandle {
    private SurfaceView surfaceView;
    private SurfaceHolder mWinHolder = null;
    private int newHeight = 0;
    private int newWidth = 0;
    /**
     * Rotation angle in degrees, passed to Matrix.postRotate; 0 skips making a rotated copy.
     */
    private int rotate = 0;

    public MediaHandle(SurfaceView surfaceView) {
        setSurfaceView(surfaceView);
    }

    private void initSize() {
        newHeight = surfaceView.getHeight();
        newWidth = surfaceView.getWidth();
    }

    private Bitmap postRotate(Bitmap bitmap) {
        if (rotate != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    public int getRotate() {
        return this.rotate;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mWinHolder;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        mWinHolder = surfaceView.getHolder();
    }

    public void showBitMap(Bitmap bitmap) {
        // only a scaled copy made here is recycled after drawing
        boolean recycle = false;
        bitmap = postRotate(bitmap);
        initSize();
        // A view not yet laid out reports 0 by 0, so frames arriving then are dropped rather than
        // drawn.
        if (newWidth > 1 && newHeight > 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (newWidth != width || newHeight != height) {
                float wh = ((float) newWidth) / ((float) width);
                float hh = ((float) newHeight) / ((float) height);
                Matrix matrix = new Matrix();
                float scale;
                // Frames of exactly 352 by 288 are stretched to the view width at a 16:9 height,
                // then centred vertically; e.g. a width of 1080 gives 1080*9/16 = 607.
                if (width == 352 && height == 288) {
                    Log.e("RATIO", "Special camera screen size.");
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, (newWidth * 9) / 16, true);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                } else {
                    // When both ratios lie on the same side of 1, the smaller one scales both
                    // axes. E.g. 640x480 into 1280x720 gives ratios 2 and 1.5, so the frame
                    // becomes 960x720 and is drawn at x offset 160. Otherwise, including when a
                    // ratio is exactly 1, each axis is stretched on its own.
                    if (wh > 1.0f && hh > 1.0f) {
                        scale = wh < hh ? wh : hh;
                        matrix.postScale(scale, scale);
                    } else if (wh < 1.0f && hh < 1.0f) {
                        scale = wh < hh ? wh : hh;
                        matrix.postScale(scale, scale);
                    } else {
                        matrix.postScale(wh, hh);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                recycle = true;
            }
            Canvas canvas = null;
            // Canvas locking is serialised on the holder. A null canvas (surface not ready) skips
            // the draw, but the scaled copy is still recycled below.
            synchronized (mWinHolder) {
                canvas = mWinHolder.lockCanvas();
            }
            if (canvas != null) {
                // CLEAR mode wipes the whole surface to transparent whatever the colour, so areas
                // the frame doesn't cover don't keep old pixels.
                canvas.drawColor(-16777216, PorterDuff.Mode.CLEAR);
                int j = (newWidth - width) / 2;
                canvas.drawBitmap(bitmap, (float) j, (float) ((newHeight - height) / 2), null);
                mWinHolder.unlockCanvasAndPost(canvas);
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public void showJPEG(byte[] jpegData, int offset, int jpegLength) {
        try {
            // An undecodable buffer yields null and shows nothing. Exceptions are printed and
            // swallowed, so one bad frame doesn't reach the caller.
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, offset, jpegLength);
            if (bitmap != null) {
                showBitMap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
