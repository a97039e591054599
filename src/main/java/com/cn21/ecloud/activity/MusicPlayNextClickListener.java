package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

/**
 * After the network prompt: clears the play flag and asks the activity to play the next track.
 */
class MusicPlayNextClickListener implements View.OnClickListener {

    final MusicPlayActivity2 activity;

    MusicPlayNextClickListener(MusicPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.musicPlayFlag = false;
        activity.playNext();
    }
}
