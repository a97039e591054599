/*
 * Broadcast receiver that mirrors player status broadcasts onto MusicPlayActivity2. Play start,
 * completion, error and stop broadcasts update the play button, the list animation and the
 * progress views. The URL-loading and preparing broadcasts show and hide one shared loading
 * dialog. An error also picks a toast message, checking the network first and then the file
 * extension.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.music.PlayItem;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class MusicPlayStatusReceiver extends BroadcastReceiver {
	
	final MusicPlayActivity2 activity;

	MusicPlayStatusReceiver(MusicPlayActivity2 activity) {
		this.activity = activity;
	}
	
	/**
	 * The dialog is created on the first show and set back to null on hide, so each show after a
	 * hide builds a new one.
	 */
	LoadingDialog indicator = null;
	
	/**
	 * Takes the text after the last dot of the current item's file name and matches it, ignoring
	 * case, against mp3 and wav. A name without a dot is compared whole, and any exception during
	 * the lookup is logged and counts as unsupported.
	 */
	private boolean isOnlineFormatSupported() {
		final String[] audioOnlineFormats = {"mp3", "wav"};
		try {
			int currIndex = activity.musicPlayer.getCurrentIndex();
			PlayItem ec_item = activity.musicPlayer.getPlaylist().getItem(currIndex);
			String name = ec_item.getFile().name;
			String format = name.substring(name.lastIndexOf(".")+1);
			for (String f : audioOnlineFormats) {
				if (f.equalsIgnoreCase(format)) {
					return true;
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return false;
	}
	
	private void showLoading() {
		if (indicator == null) {
			indicator = new LoadingDialog(activity);
		}
		// Any exception from show is logged and swallowed, so the broadcast is still handled.
		try {
			indicator.show();
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	private void hideLoading() {
		if (indicator != null) {
			indicator.dismiss();
			indicator = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.cn21.broadcase.playerror")) {
			hideLoading();
			activity.updatePlayButtonIcon();
			if (null != activity.listWorker) {
				activity.listWorker.setAnimating(false);
				activity.refreshListView();
			}
			
			// The toast starts as a generic failure message; a missing network takes priority over
			// an unsupported format.
			String toastStr = "播放失败";
			if (!NetworkUtils.isNetworkAvailable(ApplicationEx.app)) {
				toastStr = "播放失败，网络错误";
			} else if (!isOnlineFormatSupported()) {
				toastStr = "播放失败，该格式不支持在线播放";
			}
			
			CommonUtils.showToast(ApplicationEx.app, toastStr);
		}
		else if (action.equals("com.cn21.broadcase.playstart")) {
			CommonUtils.trackEvent("music_play", null);
			if (null != activity.mPlayProgress) activity.mPlayProgress.setEnabled(true);
			activity.updatePlayButtonIcon();
			if (null != activity.listWorker) {
				activity.listWorker.setAnimating(true);
				activity.refreshListView();
			}
		}
		else if (action.equals("MUSIC.STATUS.load_url_pre")) {
			showLoading();
		}
		else if (action.equals("MUSIC.STATUS.load_url_post")) {
			hideLoading();
		}
		else if (action.equals("com.cn21.broadcase.MUSIC.STATUS.STOP")) {
			// These fields are used without null checks, so any exception is logged here instead
			// of escaping onReceive.
			try {
				activity.mPlayProgress.setEnabled(false);
				activity.listWorker.setAnimating(false);
				activity.mSongNameTv.setText("");
				activity.mSingerNameTv.setVisibility(View.GONE);
				activity.mMusicPlayedTimeTv.setText("");
				activity.mMusicTotalTimeTv.setText("");
				
				activity.mPlayProgress.setProgress(0);
				activity.refreshListView();
				
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
		else if(action.equals("MUSIC.STATUS.load_url_error")) {
			hideLoading();
			CommonUtils.showToast(ApplicationEx.app, "获取播放地址失败");
		}
		else if(action.equals("MUSIC.STATUS.prepared_before")) {
			showLoading();
		}
		else if(action.equals("MUSIC.STATUS.prepared_after")) {
			hideLoading();
		}
		else if(action.equals("com.cn21.broadcase.playcompleted")) {
			activity.updatePlayButtonIcon();
			if (null != activity.listWorker) {
				activity.listWorker.setAnimating(false);
				activity.refreshListView();
			}
		}
	}

}
