/*
 * Resume button handler that resumes the download, if one exists, and shows the pause button
 * again.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class ResumeClickListener
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;

	ResumeClickListener(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onClick(View paramView)
	{
		if (this.activity.downloader != null)
		{
			this.activity.downloader.resumeDownload();
		}
		// The buttons flip back even when there is no downloader, mirroring the pause handler.
		this.activity.mBtnPause.setVisibility(View.VISIBLE);
		this.activity.mBtnResume.setVisibility(View.INVISIBLE);
	}
}
