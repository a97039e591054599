/*
 * Surface callback for the video view. When the surface is created, it paints the device's cached
 * cover image stretched over the whole canvas, then asks the activity to scroll the video to
 * center. Size changes and destruction are ignored.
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

class CloudMachineControlActivityClosure13
  implements SurfaceHolder.Callback
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure13(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    String path = DeviceUtils.getCoverPath(CloudMachineControlActivity.deviceInfo.deviceCode);
    // draw the cached cover image until the live stream starts
    if ((!TextUtils.isEmpty(path)) && (new java.io.File(path).exists()))
    {
      // Only FileNotFoundException is caught, so a file removed between the exists check and the
      // open just skips the cover and still reaches the scroll.
      try
      {
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        // The canvas is locked only when decoding produced a bitmap. lockCanvas can also return
        // null if the surface is not ready, so drawing and posting happen only when both are
        // present.
        Canvas canvas = bitmap != null ? holder.lockCanvas() : null;
        if (canvas != null)
        {
          // A null source rect takes the whole bitmap and the destination rect is the full canvas,
          // so a 640x480 cover is stretched to fill a 1080x608 canvas without keeping its aspect
          // ratio.
          canvas.drawBitmap(bitmap, null, new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight()), null);
          holder.unlockCanvasAndPost(canvas);
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    // Runs whether or not a cover was drawn.
    this.activity.scrollVideoToCenter();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
  }
}
