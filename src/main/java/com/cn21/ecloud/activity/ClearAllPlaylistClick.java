/*
 * Debounced click handler that empties the whole playlist: it closes the confirmation dialog and
 * the side menu, stops playback, clears every entry and then refreshes the screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClearAllPlaylistClick extends DebouncedClickListener {

	final MusicPlayActivity2 activity;

	ClearAllPlaylistClick(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		activity.deleteDialog.dismiss();
		activity.dismissRightMenu();

		activity.stop();
		activity.musicPlayer.getPlaylist().clear();
		activity.refresh();
	}
}
