/*
 * Click handler for the retry control. It only toggles the activity's tips board and starts no
 * download itself.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class RetryClickListener
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;

	RetryClickListener(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onClick(View paramView)
	{
		activity.toggleTipsBoard();
	}
}
