/*
 * Click handler for the month photos screen; the back button and the close button both finish the
 * activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class PhotosMonthClickListener
		implements View.OnClickListener
{
	final PhotosOfMonthTypeActivity activity;

	PhotosMonthClickListener(PhotosOfMonthTypeActivity paramPhotosOfMonthTypeActivity)
	{
		this.activity = paramPhotosOfMonthTypeActivity;
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
			default:
				return;
			case R.id.back_btn:
				activity.finish();
				return;
		// close_btn has no body, so it leaves the switch and reaches the finish call below; other
		// ids return.
		case R.id.close_btn:
}
		activity.finish();
	}
}
