/*
 * Pager tap callback that uses mBarsVisible to toggle the preview's bars: hidden bars are shown
 * and visible ones are hidden.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.PhotoPagerAdapter;

class UploadPreviewToggleCallback
	implements PhotoPagerAdapter.PhotoPagerListener {
	final LocalImageUploadPreviewActivity activity;

	UploadPreviewToggleCallback(LocalImageUploadPreviewActivity activity)
	{
		this.activity = activity;
	}

	public void onTap()
	{
		if (!activity.mBarsVisible)
			activity.showBars();
		else
			activity.hideBars();
	}
}
