/*
 * Runs on the main looper to tell the completion listener, if one is set, that playback ended or
 * stopped.
 */
package com.cn21.ecloud.common.player;

class CompletionRunnable implements Runnable {
    final VlcMediaPlayer owner;
    CompletionRunnable(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(owner);
        }
    }
}
