/*
 * Sets the play/pause button to the play icon after a stop succeeds; it must run on the UI thread.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;

class StopStateUiUpdater implements Runnable {

    final StopActionCallback owner;

    StopStateUiUpdater(StopActionCallback action) {
        this.owner = action;
    }

    @Override
    public void run() {
        owner.dlnaActivity.playPauseButton.setImageResource(R.drawable.dlna_play_btn_selector);
    }
}
