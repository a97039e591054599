/*
 * Pause button handler that pauses the download, if one exists, and swaps the pause button for the
 * resume button.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class PauseClickListener
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;

	PauseClickListener(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onClick(View paramView)
	{
		if (activity.downloader != null)
			activity.downloader.pauseDownload();

		// The buttons swap even when there is no downloader, so the screen always shows the paused
		// state.
		activity.mBtnPause.setVisibility(View.INVISIBLE);
		activity.mBtnResume.setVisibility(View.VISIBLE);

		activity.mBtnResume.setText("恢复下载");
	}
}
