/*
 * Delayed task that pauses the player only if a deferred pause is still wanted when the task runs.
 */
package com.cn21.ecloud.common.player;

class PauseRunnable implements Runnable {
    final VlcMediaPlayer owner;

    PauseRunnable(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.needPauseAfterLoaded) {
            owner.pause();
        }
    }
}
