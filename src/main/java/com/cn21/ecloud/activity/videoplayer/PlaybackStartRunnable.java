/*
 * Restarts the video from the beginning: it focuses the surface, resets lastPosition to 0, starts
 * playback there, and only then sets replayPending.
 */
package com.cn21.ecloud.activity.videoplayer;

class PlaybackStartRunnable implements Runnable {
    final VideoPlayer2Activity activity;

    PlaybackStartRunnable(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mSurfaceView.requestFocus();
        activity.lastPosition = 0L;
        activity.startPlaybackAt(activity.lastPosition);
        activity.replayPending = true;
    }
}
