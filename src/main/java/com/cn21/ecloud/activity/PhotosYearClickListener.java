/*
 * Click handler for the year photos screen; the back button and the close button both finish the
 * activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class PhotosYearClickListener
		implements View.OnClickListener
{
	final PhotosOfYearTypeActivity activity;

	PhotosYearClickListener(PhotosOfYearTypeActivity paramPhotosOfYearTypeActivity)
	{
		this.activity = paramPhotosOfYearTypeActivity;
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
