/*
 * Routes a view click to the held activity's back-press handling, unless that activity is already
 * finishing.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.view.View;

class BackClickListener
		implements View.OnClickListener
{
	final Activity activity;

	BackClickListener(Activity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onClick(View paramView)
	{
		if (!activity.isFinishing())
			activity.onBackPressed();
	}
}
