package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

/**
 * After the network prompt: clears the play flag and asks the activity to play the previous track.
 */
class MusicPlayPrevClickListener implements View.OnClickListener {

    final MusicPlayActivity2 activity;

    MusicPlayPrevClickListener(MusicPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.musicPlayFlag = false;
        activity.playPrevious();
    }
}
