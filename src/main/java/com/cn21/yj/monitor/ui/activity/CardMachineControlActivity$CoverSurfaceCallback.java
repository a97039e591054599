/*
 * When the cover surface is created, draws the device's saved cover image on it, if that file
 * exists, and then asks the activity to recenter the video scroll. The device code is read from
 * the activity's static deviceInfo, so that must be set before the surface appears.
 */
package com.cn21.yj.monitor.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.device.service.DeviceUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

class CardMachineControlActivity$CoverSurfaceCallback implements SurfaceHolder.Callback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$CoverSurfaceCallback(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        String bgPath = DeviceUtils.getCoverPath(CardMachineControlActivity.deviceInfo.deviceCode);
        // With an empty path or a missing file nothing is drawn, but the scroll below is still
        // recentered.
        if (!TextUtils.isEmpty(bgPath) && new java.io.File(bgPath).exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(bgPath));
                Canvas canvas = holder.lockCanvas();
                // A null source rect takes the whole bitmap and the destination is the full
                // canvas, so the image is stretched to fill it without keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.activity.centerVideoScroll();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
