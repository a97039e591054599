/*
 * Main-looper task that tells the video-out listener, if one is set, that the player now has a
 * video output.
 */
package com.cn21.ecloud.common.player;

class VoutRunnable implements Runnable {
    final VlcMediaPlayer owner;

    VoutRunnable(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.videoOutListener != null) {
            owner.videoOutListener.onVout(owner);
        }
    }
}
