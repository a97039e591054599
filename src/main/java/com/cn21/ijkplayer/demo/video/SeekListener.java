package com.cn21.ijkplayer.demo.video;

import android.widget.SeekBar;

/**
 * Dragging the control bar's seek bar: the played time follows the thumb, the player seeks to it
 * when the thumb is let go; progress refreshes pause meanwhile.
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoControlView view;

    SeekListener(VideoControlView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            view.playedTimeText.setText(view.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (view.videoPlayer != null) {
            view.videoPlayer.seekTo(seekBar.getProgress());
        }
        view.userSeeking = false;
    }
}
