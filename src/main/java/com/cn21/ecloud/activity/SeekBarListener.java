/*
 * Seeks the renderer when the user lets go of the progress bar; drag events are ignored.
 */
package com.cn21.ecloud.activity;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DlnaControllerActivity dlnaActivity;

    SeekBarListener(DlnaControllerActivity activity) {
        dlnaActivity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Treats progress as a percent, matching the percent set from position replies: 25 on a
        // 600-second track gives 25*600/100 = 150.
        long position = (seekBar.getProgress() * dlnaActivity.durationSeconds) / 100;
        dlnaActivity.seek(position);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
