/*
 * Drains frameQueue into the recorder's muxer until interrupted. Type 0 frames go to
 * videoTrackIndex and all other types to audioTrackIndex. Each write uses a fresh BufferInfo whose
 * presentation time is the wall clock at write time in microseconds, not the frame's own
 * timestamp.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

class HH264Player$MediaRecorder$1 extends Thread {
    final HH264Player.MediaRecorder this$1;

    HH264Player$MediaRecorder$1(HH264Player.MediaRecorder mediaRecorder) {
        this.this$1 = mediaRecorder;
    }

    public void run() {
        while (!Thread.interrupted()) {
            HH264Player.frameData fd = (HH264Player.frameData) this.this$1.frameQueue.poll();
            if (fd != null) {
                MediaCodec.BufferInfo info;
                ByteBuffer bb;
                if (fd.mType == 0) {
                    info = new MediaCodec.BufferInfo();
                    info.offset = 0;
                    info.size = fd.mData.length;
                    // Frames for which isKeyFrame returns 1 get flags 1; all others keep flags 0.
                    if (this.this$1.isKeyFrame(fd.mData) == 1) {
                        info.flags = 1;
                    }
                    info.presentationTimeUs = System.currentTimeMillis() * 1000;
                    bb = ByteBuffer.allocate(fd.mData.length);
                    bb.put(fd.mData);
                    this.this$1.muxer.writeSampleData(this.this$1.videoTrackIndex, bb, info);
                } else {
                    info = new MediaCodec.BufferInfo();
                    info.offset = 0;
                    info.size = fd.mData.length;
                    info.presentationTimeUs = System.currentTimeMillis() * 1000;
                    bb = ByteBuffer.allocate(fd.mData.length);
                    bb.put(fd.mData);
                    this.this$1.muxer.writeSampleData(this.this$1.audioTrackIndex, bb, info);
                }
            } else {
                // An empty queue sleeps 100 ms. An interrupt during that sleep clears the
                // interrupted status, so the thread returns here instead of relying on the loop
                // test.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
