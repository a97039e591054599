/*
 * Confirm handler that removes one song from the playlist and keeps the current index pointing at
 * the song that was playing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.service.music.PlayItem;
import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmRemoveClick implements View.OnClickListener {
	final PlaylistItemCallback parent;
	final ConfirmDialog dialog;
	final PlayItem song;

	ConfirmRemoveClick(PlaylistItemCallback parent, ConfirmDialog dialog, PlayItem song) {
		this.parent = parent;
		this.dialog = dialog;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// The current song is looked up before the removal because the indices shift: in [A, B, C]
		// with C playing at 2, removing A leaves C at 1, so the current index becomes 1.
		int preIndex = parent.activity.musicPlayer.getCurrentIndex();
		PlayItem preSong = null;
		if (preIndex != -1) preSong = parent.activity.musicPlayer.getPlaylist().getItem(preIndex);
		
		int index = parent.activity.musicPlayer.getPlaylist().indexOfFileId(song.file.id);
		parent.activity.musicPlayer.getPlaylist().removeAt(index);
		if (preSong != null) {
			int newIndex = parent.activity.musicPlayer.getPlaylist().indexOfFileId(preSong.file.id);
			parent.activity.musicPlayer.setCurrentIndex(newIndex);
		}
		// Removing the song that was current stops playback and clears the index, which overrides
		// the value set just above.
		if (preIndex == index) {
			parent.activity.stop();
			parent.activity.musicPlayer.setCurrentIndex(-1);
		}
		
		parent.activity.refresh();
		
		parent.activity.listWorker.setExpandedPosition(-1);
		parent.activity.refreshListView();
	}

}
