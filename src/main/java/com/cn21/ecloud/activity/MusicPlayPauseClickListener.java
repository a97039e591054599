package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

/**
 * Click handler for the play/pause control after the network prompt: toggles play and pause,
 * then refreshes the button icon so it matches the new state.
 */
class MusicPlayPauseClickListener implements View.OnClickListener {

    final MusicPlayActivity2 activity;

    MusicPlayPauseClickListener(MusicPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.musicPlayFlag = false;
        MusicPlayActivity2 activity1 = activity;
        // The toggle runs first so the icon update reads the state after the change.
        activity1.togglePlayPause();
        activity1.updatePlayButtonIcon();
    }
}
