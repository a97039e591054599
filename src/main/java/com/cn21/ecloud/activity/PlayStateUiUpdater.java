/*
 * Shows the pause icon once playback has started and calls the shared travel helper with the
 * cloud-play option and a fixed string, on the UI thread.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.utils.CommonUtils;

class PlayStateUiUpdater implements Runnable {

    final PlayActionCallback owner;

    PlayStateUiUpdater(PlayActionCallback action) {
        this.owner = action;
    }

    @Override
    public void run() {
        owner.dlnaActivity.playPauseButton.setImageResource(R.drawable.dlna_pause_btn_selector);
        CommonUtils.shareTravelIfActive("100000712", owner.dlnaActivity.getApplicationContext(), SharedOptions.CLOUD_PLAY);
    }
}
