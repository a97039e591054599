package com.cn21.ecloud.zxing.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the scan beep once it has played, so the next scan plays it from the start.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    BeepCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
