package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

/**
 * Click handler for the play/pause control; despite the class name it clears the play flag and
 * asks the activity to play the previous track.
 */
class MusicPlayPauseClickListener implements View.OnClickListener {

    final MusicPlayActivity2 activity;

    MusicPlayPauseClickListener(MusicPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.musicPlayFlag = false;
        activity.playPrevious();
    }
}
