/*
 * Confirm handler that dismisses activity.deleteDialog and removes the entry at the player's
 * current index. It then stops playback, resets the current index and expanded row to -1 and
 * redraws the list.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClearPlaylistConfirmClick extends DebouncedClickListener {
	
	final MusicPlayActivity2 activity;

	ClearPlaylistConfirmClick(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		activity.deleteDialog.dismiss();

		// An index of -1 means no entry is current, so nothing is removed.
		if(activity.musicPlayer.getCurrentIndex() >= 0){
			activity.musicPlayer.getPlaylist().removeAt(activity.musicPlayer.getCurrentIndex());
		}
		activity.stop();
		activity.musicPlayer.setCurrentIndex(-1);
		activity.listWorker.setExpandedPosition(-1);
		activity.refreshListView();
	}

}
