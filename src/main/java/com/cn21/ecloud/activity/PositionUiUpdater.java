/*
 * Applies one position reply to the controller's progress row on the UI thread, using the values
 * captured when the reply arrived.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class PositionUiUpdater implements Runnable {

    final int progress;
    final String relTime;
    final String trackDuration;
    final PositionInfoCallback owner;

    PositionUiUpdater(PositionInfoCallback action, int progress, String relTime, String trackDuration) {
        this.owner = action;
        this.progress = progress;
        this.relTime = relTime;
        this.trackDuration = trackDuration;
    }

    @Override
    public void run() {
        // The row shows only for type 3 files whose duration exceeds resumePosition; e.g. duration
        // 600 with resumePosition 0 shows it, while duration 0 hides it.
        if (owner.dlnaActivity.currentFile.type == 3 && owner.dlnaActivity.durationSeconds > owner.dlnaActivity.resumePosition) {
            owner.dlnaActivity.progressLayout.setVisibility(View.VISIBLE);
            owner.dlnaActivity.progressSeekBar.setProgress(progress);
            owner.dlnaActivity.relTimeText.setText(relTime);
            owner.dlnaActivity.durationText.setText(trackDuration);
        } else {
            owner.dlnaActivity.progressLayout.setVisibility(View.GONE);
        }
    }
}
