/*
 * Main-looper task that reports a player error to the error listener, always passing zero for both
 * codes and ignoring the listener's return value.
 */
package com.cn21.ecloud.common.player;

class ErrorRunnable implements Runnable {
    final VlcMediaPlayer owner;

    ErrorRunnable(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.errorListener != null) {
            owner.errorListener.onError2(owner, 0, 0);
        }
    }
}
