/*
 * Ties the video MediaCodec to a TextureView's lifetime. When the surface becomes available, it
 * wraps it in a Surface, creates a decoder for mediaFormat's mime type, configures it to output to
 * that Surface, starts it and starts the decode thread. When the surface is destroyed, it releases
 * the decoder; size changes are only logged.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

class HH264Player$VideoDecoder$1 implements TextureView.SurfaceTextureListener {
    final HH264Player.VideoDecoder this$1;
    final HH264Player val$this$0;

    HH264Player$VideoDecoder$1(HH264Player.VideoDecoder videoDecoder, HH264Player hH264Player) {
        this.this$1 = videoDecoder;
        this.val$this$0 = hH264Player;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.this$1.mSurface = new Surface(surface);
        // An invalid Surface leaves the codec uncreated and the decode thread unstarted.
        if (this.this$1.mSurface.isValid()) {
            try {
                this.this$1.videoCodec = MediaCodec.createDecoderByType(this.this$1.mediaFormat.getString("mime"));
                this.this$1.videoCodec.configure(this.this$1.mediaFormat, this.this$1.mSurface, null, 0);
                this.this$1.videoCodec.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.this$1.startThread();
        }
        Log.d("HH264Player", "onSurfaceTextureAvailable");
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("HH264Player", "onSurfaceTextureDestroyed");
        this.this$1.release();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("HH264Player", "onSurfaceTextureSizeChanged");
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
