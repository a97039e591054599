/*
 * Plays an H.264 stream through a native decoder. push sends video bytes to the decoder and audio
 * bytes to an AudioTrack. The DecodeThread started by the constructor pulls decoded RGB565 frames,
 * copies them into a reused Bitmap and draws them through MediaHandle at roughly one frame per 25
 * ms; every tenth frame is also copied into the bitmap snapShot returns. close stops the thread
 * through the volatile isRun flag, waits for isDecodeEnd, and only then uninitialises the native
 * decoder and recycles both bitmaps.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.util.Log;

import com.cn21.yj.selvenex.ipcam.mediaplayer.DecodeUseTime;
import com.cn21.yj.selvenex.ipcam.mediaplayer.JNIH264StreamDecode;

import java.nio.ByteBuffer;

public class SH264Player extends H264Player {
    private AudioTrack mAudioTrack = null;
    private volatile boolean isDecodeEnd = false;
    private volatile boolean isRun = true;
    /**
     * Result of the native Init. Negative values keep the decode loop idle, and close sets it to
     * -1.
     */
    private int mIsCodecAvaiable = -1;
    private Bitmap mShowBmp = null;
    private Bitmap mSnapShot = null;
    /**
     * Counts down once per decoded frame; at zero the frame is copied into mSnapShot.
     */
    private int mSnapShotCounter = 10;
    /**
     * Four-byte little-endian output that the native decode call fills with the frame height, as
     * mWidthArray is filled with the width.
     */
    private byte[] mHeightArray = new byte[4];
    private MediaHandle mediaHandle = null;
    private int mPreVideoHeight = 0;
    private int mPreVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private byte[] mWidthArray = new byte[4];

    public class DecodeThread extends Thread {
        public void run() {
            // Runs until close clears isRun; the line after the loop then sets isDecodeEnd so
            // close can go on.
            while (isRun) {
                if (mIsCodecAvaiable >= 0) {
                    DecodeUseTime useTime = new DecodeUseTime();
                    useTime.setUseTime(0);
                    byte[] rgb565 = JNIH264StreamDecode.VideoDecodeV2(mWidthArray, mWidthArray.length, mHeightArray, mHeightArray.length, useTime);
                    // No frame is ready, so the thread backs off 20 ms before polling the decoder
                    // again.
                    if (rgb565 == null || rgb565.length == 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mVideoWidth = getVideoWidth(mWidthArray);
                        mVideoHeight = getVideoHeight(mHeightArray);
                        Bitmap showBmp = rgb565ToBitmap(rgb565);
                        if (showBmp != null) {
                            mediaHandle.showBitMap(showBmp);
                        }
                        try {
                            Log.e("UseTime", "Decode frame picture use time" + useTime.getUseTime());
                            // Pads each frame to 25 ms: a 10 ms decode sleeps 15 ms, and a decode
                            // of 25 ms or more still sleeps 1 ms.
                            if (25 <= useTime.getUseTime()) {
                                Thread.sleep(1);
                            } else {
                                Thread.sleep((long) (25 - useTime.getUseTime()));
                            }
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("now codec is not available");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            isDecodeEnd = true;
        }
    }

    public SH264Player(MediaHandle mediaHandle) {
        this.mIsCodecAvaiable = JNIH264StreamDecode.Init();
        if (this.mIsCodecAvaiable < 0) {
            System.out.println("=============codec init failed=============");
            // no decode thread runs, so close() must not wait for one
            this.isDecodeEnd = true;
            return;
        }
        this.isRun = true;
        this.isDecodeEnd = false;
        this.mediaHandle = mediaHandle;
        new DecodeThread().start();
    }

    private static boolean bitmapAvailableCheck(Bitmap bit) {
        if (bit == null) {
            return false;
        }
        int width = bit.getWidth();
        int height = bit.getHeight();
        // Scans every pixel with getPixel and rejects the bitmap when more than 80% equal
        // -16777216; e.g. 8001 such pixels in a 100x100 frame gives false.
        int allNum = width * height;
        int blackNum = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (bit.getPixel(j, i) == -16777216) {
                    blackNum++;
                }
            }
        }
        if (((double) blackNum) / ((double) allNum) > 0.8d) {
            System.out.println("------------------this is an unavailable bitmap-------------------");
            return false;
        }
        return true;
    }

    // little-endian 32-bit value
    private int getVideoHeight(byte[] height) {
        // E.g. the bytes 224,1,0,0 give 224 | 256 = 480. Masking each shifted byte stops a
        // negative byte from sign-extending over the others.
        return (height[0] & 255) | ((height[1] << 8) & 65280) | ((height[2] << 16) & 16711680) | ((height[3] << 24) & 0xff000000);
    }

    // little-endian 32-bit value
    private int getVideoWidth(byte[] width) {
        return (width[0] & 255) | ((width[1] << 8) & 65280) | ((width[2] << 16) & 16711680) | ((width[3] << 24) & 0xff000000);
    }

    private Bitmap rgb565ToBitmap(byte[] rgbBuffer) {
        // The display bitmap is reused across frames and reallocated only when the decoded size
        // changes. rgbBuffer must hold at least width*height*2 bytes for copyPixelsFromBuffer.
        if (this.mShowBmp == null || this.mPreVideoWidth != this.mVideoWidth || this.mPreVideoHeight != this.mVideoHeight) {
            if (this.mShowBmp != null) {
                this.mShowBmp.recycle();
                this.mShowBmp = null;
            }
            this.mShowBmp = Bitmap.createBitmap(this.mVideoWidth, this.mVideoHeight, Bitmap.Config.RGB_565);
            this.mPreVideoWidth = this.mVideoWidth;
            this.mPreVideoHeight = this.mVideoHeight;
        }
        ByteBuffer show_buffer = ByteBuffer.wrap(rgbBuffer);
        this.mShowBmp.copyPixelsFromBuffer(show_buffer);
        // copyPixelsFromBuffer advances the buffer position, so it is rewound before the snapshot
        // copy reads the same bytes.
        show_buffer.rewind();
        // mSnapShot is created at the frame's size and is replaced when the frame size changes.
        if (this.mSnapShot == null || this.mSnapShot.getWidth() != this.mVideoWidth || this.mSnapShot.getHeight() != this.mVideoHeight) {
            this.mSnapShot = Bitmap.createBitmap(this.mVideoWidth, this.mVideoHeight, Bitmap.Config.RGB_565);
        }
        // With the counter starting at 10, the first copy happens on the 11th frame and then on
        // every 10th. Until then snapShot returns a bitmap that has not been filled, or null
        // before any frame.
        if (this.mSnapShotCounter == 0) {
            this.mSnapShot.copyPixelsFromBuffer(show_buffer);
            show_buffer.rewind();
            this.mSnapShotCounter = 10;
        }
        this.mSnapShotCounter--;
        return this.mShowBmp;
    }

    public void close() {
        this.isRun = false;
        this.mIsCodecAvaiable = -1;
        // The loop always sleeps at least once, then polls every 100 ms until the decode thread
        // has left its loop, so Uninit never runs while VideoDecodeV2 may still be executing.
        // After a failed Init, isDecodeEnd is already true and this costs a single 100 ms sleep.
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!this.isDecodeEnd);
        JNIH264StreamDecode.Uninit();
        if (this.mSnapShot != null) {
            this.mSnapShot.recycle();
            this.mSnapShot = null;
        }
        if (this.mShowBmp != null) {
            this.mShowBmp.recycle();
            this.mShowBmp = null;
        }
    }

    public int endAudio() {
        if (this.mAudioTrack != null) {
            this.mAudioTrack.release();
            this.mAudioTrack = null;
        }
        return 0;
    }

    public void push(int dataType, byte[] data) {
        // Pushes are ignored after close. Type 0 goes to the native decoder; any other type is
        // written to the AudioTrack, and only once startAudio has created it.
        if (this.isRun) {
            if (dataType == 0) {
                JNIH264StreamDecode.pushData(data, data.length);
            } else if (this.mAudioTrack != null) {
                this.mAudioTrack.write(data, 0, data.length);
            }
        }
    }

    public Bitmap snapShot() {
        return this.mSnapShot;
    }

    public int startAudio() {
        if (this.mAudioTrack == null) {
            // The track is created once, at 8000 Hz, with its buffer sized by getMinBufferSize for
            // the same parameters; later calls only call play again.
            this.mAudioTrack = new AudioTrack(3, 8000, 2, 2, AudioTrack.getMinBufferSize(8000, 2, 2), 1);
        }
        this.mAudioTrack.play();
        return 0;
    }

    public int startRecord(String sFileName) {
        // A null or empty name returns -1 without calling the native recorder; otherwise the
        // native result is returned.
        if (sFileName == null || sFileName.length() == 0) {
            return -1;
        }
        return JNIH264StreamDecode.startRecord(sFileName, 0);
    }

    public int stopRecord() {
        return JNIH264StreamDecode.stopRecord();
    }
}
