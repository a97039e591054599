/*
 * Confirm handler for the network-change dialog that starts or toggles playback of a playlist
 * entry, using the indices captured when the dialog was built.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.music.PlayItem;

class ConfirmPlayClick implements View.OnClickListener {
	final PlaylistItemCallback parent;
	final int targetIndex;
	final int currentIndex;
	final PlayItem song;

	ConfirmPlayClick(PlaylistItemCallback parent, int targetIndex, int currentIndex, PlayItem song) {
		this.parent = parent;
		this.targetIndex = targetIndex;
		this.currentIndex = currentIndex;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		// Clearing this flag makes later song taps in PlaylistItemCallback skip the dialog and
		// play directly.
		AppConfig2.netChangeTipEnabled = false;
		// When the target is already the current song, playback is toggled instead of restarted.
		if(targetIndex != currentIndex)
			parent.activity.musicPlayer.play(targetIndex);
		else
			parent.activity.togglePlayPause();
		parent.activity.updatePlayButtonIcon();
		parent.activity.listWorker.clearSelection();
		song.setPlaying(true);
	}
}
