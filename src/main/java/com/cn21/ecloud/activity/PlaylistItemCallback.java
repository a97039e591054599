/*
 * Listener for playlist rows in MusicPlayActivity2. A song tap plays or toggles that song,
 * sometimes after a network-change confirmation. An expand toggle redraws the list and scrolls to
 * the row. A delete opens a removal confirmation wired to ConfirmRemoveClick and
 * CancelDialogClick.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.music.PlayItem;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.listworker.MusicListWorker.PlaySongListener;

class PlaylistItemCallback implements PlaySongListener {
	
	final MusicPlayActivity2 activity;

	PlaylistItemCallback(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSongClick(final PlayItem song) {
		// The playlist position is found by file id, and both indices are captured now so the
		// dialog handler uses the same values later.
		final int position = activity.musicPlayer.getPlaylist().indexOfFileId(song.file.id);
		final int curSongIndex = activity.musicPlayer.getCurrentIndex();
		
		/* 开启了网络切换提示且当前未在播放时，先弹出确认框 */
		if (AppConfig2.netChangeTipEnabled 
				&& activity.musicPlayer != null 
				&& !activity.musicPlayer.isPlaying()) {
			NetChangeDialogActivity.showNetChangeDialog(
					activity,
					new ConfirmPlayClick(this, position, curSongIndex, song), 
					null);
		}
		else {
			// Tapping the current song toggles pause; tapping any other song starts playback at
			// its position.
			if(position != curSongIndex)
				activity.musicPlayer.play(position);
			else
				activity.togglePlayPause();
			activity.updatePlayButtonIcon();
			activity.listWorker.clearSelection();
			song.setPlaying(true);
		}
		activity.refreshListView();
	}

	@Override
	public void onExpandToggled(int position) {
		activity.listAdapter.notifyDataSetChanged();
		// Header views come before the list rows, so their count is added: with one header,
		// position 3 scrolls to list position 4.
		activity.musicListView.smoothScrollToPosition(activity.musicListView.getHeaderViewsCount() + position);
	}

	@Override
	public void onSongDelete(final PlayItem song) {
		final ConfirmDialog dialog  = new ConfirmDialog(activity);
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否从列表中移除该歌曲？", null);
		dialog.setConfirmButton(null, new ConfirmRemoveClick(this, dialog, song));
		dialog.setCancelButton(null, new CancelDialogClick(this, dialog));
		dialog.show();
	}

}
