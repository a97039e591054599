package com.cn21.ecloud.activity.videoplayer;

import android.widget.SeekBar;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.DateUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayer2Activity activity;
	/**
	 * Last progress the user dragged to, in ms; the change from it goes to updateSeekDisplay and the
	 * final value to seekTo.
	 */
	int lastProgress;
	SeekBarListener(VideoPlayer2Activity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
		lastProgress = 0;
	}
	public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser){
		// Programmatic updates and other seek bars are ignored, so lastProgress follows user drags
		// only.
		if ((!fromUser) || (seekBar.getId() != R.id.video_newSeekbar))
			return;
		// Dragging from 30000 to 45000 passes a delta of 15000 with progress 45000.
		activity.playerController.updateSeekDisplay(progress-lastProgress, progress, seekBar.getMax());
		lastProgress = progress;
        if (activity.mCurrentTimeTv != null)
        	activity.mCurrentTimeTv.setText(DateUtils.millisToString(progress));
	}
	public void onStartTrackingTouch(SeekBar seekBar){
		// While dragging, controls are shown for one hour (3600000 ms) and any pending message 11
		// is dropped.
		activity.playerController.showSeekProgress(60*60*1000, !activity.controlsVisible);
		activity.seeking = true;
		lastProgress = seekBar.getProgress();
		activity.mHandler.removeMessages(11);
	}
	public void onStopTrackingTouch(SeekBar seekBar){
		Logger2.d("VideoPlayer2Activity", "SeekBar onStopTrackingTouch()");
		if (seekBar.getId() != R.id.video_newSeekbar)
			return;
		activity.seeking = false;
		// After release, controls stay 5 s in landscape and one hour in portrait.
		if (activity.controlsVisible) {
			int time;
			if (activity.isLandscape())
				time = 5*1000;
			else
				time = 60*60*1000;
			activity.showControls(time);
		}
		activity.playerController.hideSeekProgress();
		// Seeks to the last dragged value; without a drag it is the position at touch start.
		activity.seekTo(lastProgress);
	}
}
