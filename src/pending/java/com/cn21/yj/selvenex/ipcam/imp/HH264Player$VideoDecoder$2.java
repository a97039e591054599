/*
 * Video decode loop that runs until interrupted. Each pass hands at most one type-0 frame from
 * frameQueue to the video MediaCodec, then takes at most one output buffer and renders it to the
 * configured Surface. Every tenth rendered frame posts a snapshot grab to the main thread, and a
 * codec IllegalStateException pauses the loop for one second before it retries.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;

class HH264Player$VideoDecoder$2 extends Thread {
    final HH264Player.VideoDecoder this$1;

    HH264Player$VideoDecoder$2(HH264Player.VideoDecoder videoDecoder) {
        this.this$1 = videoDecoder;
    }

    public void run() {
        while (!Thread.interrupted()) {
            try {
                ByteBuffer[] inputBuffers = this.this$1.videoCodec.getInputBuffers();
                // Dequeue calls wait at most 1000 microseconds, so the loop keeps polling instead
                // of blocking.
                int inputBufferIndex = this.this$1.videoCodec.dequeueInputBuffer(1000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer bf = inputBuffers[inputBufferIndex];
                    HH264Player.frameData fd = (HH264Player.frameData) this.this$1.frameQueue.poll();
                    // A missing or non-video frame still queues an empty buffer so the index goes
                    // back to the codec; the polled frame is dropped.
                    if (fd == null || fd.mType != 0) {
                        this.this$1.videoCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                    } else {
                        bf.clear();
                        bf.put(fd.mData);
                        bf.position(0);
                        // NAL type 5 after the 4-byte start code marks an IDR frame
                        int frameTypebyte = fd.mData[4] & 15;
                        if (frameTypebyte == 5) {
                            this.this$1.videoCodec.queueInputBuffer(inputBufferIndex, 0, fd.mData.length, fd.mTimestamp, 1);
                        } else {
                            this.this$1.videoCodec.queueInputBuffer(inputBufferIndex, 0, fd.mData.length, fd.mTimestamp, 0);
                        }
                    }
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputBufferIndex = this.this$1.videoCodec.dequeueOutputBuffer(info, 1000);
                switch (outputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED /*-3*/:
                        Log.d("HH264Player", "Video INFO_OUTPUT_BUFFERS_CHANGED");
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED /*-2*/:
                        Log.d("HH264Player", "Video New format " + this.this$1.videoCodec.getOutputFormat());
                        break;
                    case -1:
                        break;
                    default:
                        // After each grab the counter is reset to 10 and then decremented, so
                        // grabs repeat on every 10th rendered frame.
                        if (this.this$1.this$0.mSnapShotCounter == 0) {
                            new Handler(Looper.getMainLooper()).post(new HH264Player$VideoDecoder$2$1(this));
                            this.this$1.this$0.mSnapShotCounter = 10;
                        }
                        this.this$1.this$0.mSnapShotCounter--;
                        // true renders the buffer to the Surface given in configure instead of
                        // just discarding it.
                        this.this$1.videoCodec.releaseOutputBuffer(outputBufferIndex, true);
                        break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                SystemClock.sleep(1000);
            }
        }
    }
}
