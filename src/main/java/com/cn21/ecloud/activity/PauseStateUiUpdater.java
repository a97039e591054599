/*
 * Sets the play/pause button to the play icon after a pause succeeds; it must run on the UI
 * thread.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;

class PauseStateUiUpdater implements Runnable {

    final PauseActionCallback owner;

    PauseStateUiUpdater(PauseActionCallback action) {
        this.owner = action;
    }

    @Override
    public void run() {
        owner.dlnaActivity.playPauseButton.setImageResource(R.drawable.dlna_play_btn_selector);
    }
}
