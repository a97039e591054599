/*
 * Seek bar listener that seeks the player only after a user drag. Each progress change records
 * whether it came from the user, and releasing the thumb turns the progress into a playback
 * position.
 */
package com.cn21.ecloud.activity;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	
	final MusicPlayActivity2 activity;

	SeekBarProgressListener(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.needsRefresh = fromUser;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.needsRefresh) {
			int duration = activity.musicPlayer.getDuration();
			// Progress runs from 0 to 1000, so 500 of a 240000 duration seeks to 120000; long math
			// keeps the product from overflowing int.
			int position = (int) ((long) duration * seekBar.getProgress() / 1000);
			activity.mMusicPlayedTimeTv.setText(activity.formatTime(position));
			activity.musicPlayer.seekTo(position);
		}
	}

}
