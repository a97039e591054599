package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

/**
 * Despite the class name this toggles play and pause, then refreshes the button icon so it matches
 * the new state.
 */
class MusicPlayNextClickListener implements View.OnClickListener {

    final MusicPlayActivity2 activity;

    MusicPlayNextClickListener(MusicPlayActivity2 activity) {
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
