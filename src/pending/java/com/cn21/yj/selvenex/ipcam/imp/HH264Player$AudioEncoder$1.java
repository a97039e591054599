/*
 * Worker thread that moves queued audio frames through the audio MediaCodec until interrupted.
 * Each pass offers one input buffer, filled from frameQueue when the polled frame has type 1, then
 * takes at most one output buffer. Output bytes are copied into a new type-1 frameData and written
 * to the player's mMediaRecorder when one exists, and the output buffer is released either way. A
 * new output format is stored in mediaFormat, and an IllegalStateException pauses the loop for one
 * second before it retries.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;

class HH264Player$AudioEncoder$1 extends Thread {
    final HH264Player.AudioEncoder this$1;
    final HH264Player val$this$0;

    HH264Player$AudioEncoder$1(HH264Player.AudioEncoder encoder, HH264Player hh264Player) {
        this.this$1 = encoder;
        this.val$this$0 = hh264Player;
    }

    public void run() {
        while (!Thread.interrupted()) {
            try {
                ByteBuffer[] inputBuffers = this.this$1.audioCodec.getInputBuffers();
                ByteBuffer bf;
                byte[] tmp_buf;
                HH264Player.frameData fd;
                // Both dequeue calls wait at most 1000 microseconds, so an idle codec doesn't
                // block the loop.
                int inputBufferIndex = this.this$1.audioCodec.dequeueInputBuffer(1000);
                if (inputBufferIndex >= 0) {
                    bf = inputBuffers[inputBufferIndex];
                    fd = (HH264Player.frameData) this.this$1.frameQueue.poll();
                    // A missing or non-audio frame still queues the buffer with size 0 so the
                    // index goes back to the codec; a polled frame of another type is dropped.
                    if (fd == null || fd.mType != 1) {
                        this.this$1.audioCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                    } else {
                        bf.clear();
                        bf.put(fd.mData);
                        bf.position(0);
                        this.this$1.audioCodec.queueInputBuffer(inputBufferIndex, 0, fd.mData.length, fd.mTimestamp, 0);
                    }
                }
                ByteBuffer[] audioOutputBuffers = this.this$1.audioCodec.getOutputBuffers();
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int audioOutputBufferIndex = this.this$1.audioCodec.dequeueOutputBuffer(bufferInfo, 1000);
                switch (audioOutputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED /*-3*/:
                        Log.d("HH264Player", "Audio INFO_OUTPUT_BUFFERS_CHANGED");
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED /*-2*/:
                        this.this$1.mediaFormat = this.this$1.audioCodec.getOutputFormat();
                        Log.d("HH264Player", "Audio New format " + this.this$1.audioCodec.getOutputFormat());
                        break;
                    // -1 means no output was ready within the timeout.
                    case -1:
                        break;
                    default:
                        // Position and limit bound the valid region, so get copies exactly
                        // bufferInfo.size bytes.
                        bf = audioOutputBuffers[audioOutputBufferIndex];
                        bf.position(bufferInfo.offset);
                        bf.limit(bufferInfo.offset + bufferInfo.size);
                        if (this.this$1.this$0.mMediaRecorder != null) {
                            tmp_buf = new byte[bufferInfo.size];
                            bf.get(tmp_buf);
                            // The frame written to the recorder carries timestamp 0, not the input
                            // frame's timestamp.
                            fd = this.this$1.this$0.new frameData(1, 0, tmp_buf);
                            this.this$1.this$0.mMediaRecorder.write(fd);
                        }
                        this.this$1.audioCodec.releaseOutputBuffer(audioOutputBufferIndex, false);
                        break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                SystemClock.sleep(1000);
            }
        }
    }
}
