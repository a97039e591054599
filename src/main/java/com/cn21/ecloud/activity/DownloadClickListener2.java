/*
 * Click handler that opens the local downloaded copy, but only when the activity reports the
 * format as supported.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class DownloadClickListener2
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;

	DownloadClickListener2(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onClick(View paramView)
	{
		if ((this.activity.isSupportedFormat()))
			this.activity.openLocalFile(this.activity.localPath);
	}
}
