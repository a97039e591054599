package com.cn21.ijkplayer.demo;

import android.media.AudioManager;

/**
 * The demo screen pauses when another app takes the audio.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final IjkPlayerActivity activity;

    AudioFocusListener(IjkPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            activity.controlView.pause();
        }
    }
}
