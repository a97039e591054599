/*
 * Periodic task that refreshes the player screen. While music plays, it turns position and
 * duration into progress on a 0 to 1000 scale, pushes that to the player and the seek bar, and
 * updates the time labels; otherwise it stops the list animation. It then sets the song title, the
 * singer and the control icons' enabled states from the current playlist entry, and posts itself
 * again one second later.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

class PlaybackProgressUpdater implements Runnable {
	
	final MusicPlayActivity2 activity;

	PlaybackProgressUpdater(MusicPlayActivity2 activity) {
		this.activity = activity;
		lastSongName = null;
	}
	
	/**
	 * Name last written to the title view; it stays null until an entry is first shown.
	 */
	String lastSongName;
	
	@Override
	public void run() {
		// Progress uses a 0 to 1000 scale, matching the division by 1000 in
		// SeekBarProgressListener.
		final int mSecond = 1000;
		if (activity.musicPlayer == null) return;
		if (activity.musicPlayer.isPlaying() ) {
			int mProgress = 0;
			int cur_play_position = activity.musicPlayer.getCurrentPosition();
			int player_duration = activity.musicPlayer.getDuration();
			// A zero duration gives progress 0 and avoids a division by zero.
			if (player_duration == 0) {
				mProgress = 0;
			} else {
				// Long arithmetic prevents int overflow. For example, position 120000 of duration
				// 240000 gives 500, and a result of 999 is raised to 1000 so the bar reaches its
				// end.
				mProgress = (int) ((long) cur_play_position * mSecond / player_duration);
				if (mProgress == (mSecond-1)) mProgress = mSecond;
			}
			int secondaryProgress = activity.musicPlayer.getBufferedProgress();
			activity.musicPlayer.updateProgress(cur_play_position, mProgress, secondaryProgress, player_duration);
			
			activity.mMusicPlayedTimeTv.setText(activity.formatTime(cur_play_position));
			activity.mMusicTotalTimeTv.setText(activity.formatTime(player_duration));
			activity.mPlayProgress.setSecondaryProgress(secondaryProgress);
			activity.mPlayProgress.setProgress(mProgress);
		}
		else {
			activity.listWorker.setAnimating(false);
			activity.listAdapter.notifyDataSetChanged();
		}
		
		activity.updatePlayButtonIcon();
		// Entry-based views are updated only when musicItems is non-empty and the current index is
		// not negative; otherwise all five control icons are disabled.
		if (!(activity.musicItems == null || activity.musicItems.size() <= 0 || activity.musicPlayer.getCurrentIndex() < 0)) {
			if (lastSongName == null) {
				activity.mSongNameTv.setText(activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getFile().name);
				lastSongName = activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getFile().name;
			} else {
				if (lastSongName.equals(activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getFile().name)) {
					activity.mSongNameTv.setText(lastSongName);
				} else {
					activity.mSongNameTv.setText(activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getFile().name);
					lastSongName = activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getFile().name;
				}
			}
			if (!TextUtils.isEmpty(activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getAuthor())) {
				activity.mSingerNameTv.setVisibility(View.VISIBLE);
				activity.mSingerNameTv.setText(activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).getAuthor());
			}
			else {
				activity.mSingerNameTv.setVisibility(View.GONE);
			}
			
			// Sharing is disabled for entries whose file has isHome set.
			if (activity.musicItems.get(activity.musicPlayer.getCurrentIndex()).file.isHome) {
				activity.mMusicShareIcon.setEnabled(false);
			}
			else {
				activity.mMusicShareIcon.setEnabled(true);
			}
			activity.mDeleteMusicIcon.setEnabled(true);
			activity.musicFrontIv.setEnabled(true);
			activity.musicNextIv.setEnabled(true);
			activity.musicPlayIv.setEnabled(true);
		}
		else {
			activity.mMusicShareIcon.setEnabled(false);
			activity.mDeleteMusicIcon.setEnabled(false);
			activity.musicFrontIv.setEnabled(false);
			activity.musicNextIv.setEnabled(false);
			activity.musicPlayIv.setEnabled(false);
		}
		
		
		// Removing pending posts first leaves only one queued copy of mRunnable, so repeated runs
		// do not multiply the one-second updates.
		activity.mHandler.removeCallbacks(activity.mRunnable);
		activity.mHandler.postDelayed(activity.mRunnable, 1000);
	}

}
