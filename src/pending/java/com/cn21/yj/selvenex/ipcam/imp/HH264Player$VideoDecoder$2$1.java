/*
 * Runs on the main looper to copy the TextureView's current image into the player's mSnapShot,
 * since TextureView.getBitmap must be called on the UI thread.
 */
package com.cn21.yj.selvenex.ipcam.imp;

class HH264Player$VideoDecoder$2$1 implements Runnable {
    final HH264Player$VideoDecoder$2 this$1;

    HH264Player$VideoDecoder$2$1(HH264Player$VideoDecoder$2 hH264Player$VideoDecoder$2) {
        this.this$1 = hH264Player$VideoDecoder$2;
    }

    public void run() {
        this.this$1.this$1.this$0.mSnapShot = this.this$1.this$1.this$0.mTextureView.getBitmap();
    }
}
