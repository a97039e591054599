/*
 * Keeps LocalImageUploadPreviewActivity's mCurrentIndex, selection state and file-name label in
 * step with the ViewPager. The first and last pages are treated as padding, and landing on one
 * moves the pager back to the nearest real page.
 */
package com.cn21.ecloud.activity;

import android.support.v4.view.ViewPager;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

class UploadPreviewPageChangeListener
	implements ViewPager.OnPageChangeListener {
	final LocalImageUploadPreviewActivity activity;
	public void onPageSelected(int position) {
		// With two or fewer pages nothing is updated, because there is no real page between the
		// padding pages.
		if (activity.mFiles != null && activity.mFiles.size() > 2) {
			// First and last pages are padding; move back to the adjacent real page
			if (position == 0) {
				activity.mCurrentIndex = (position + 1);
				activity.mViewPager.setCurrentItem(activity.mCurrentIndex);
			} else if (position == -1 + activity.mFiles.size()) {
				activity.mCurrentIndex = (position - 1);
				activity.mViewPager.setCurrentItem(activity.mCurrentIndex);
			} else {
				activity.mCurrentIndex = position;
			}
			// Selector positions leave out the leading padding page, hence the -1.
			activity.updateSelectState(-1 + activity.mCurrentIndex);
			// The name is taken from the page landed on, position, not from the adjusted
			// mCurrentIndex.
			File f = activity.mFiles.get(position);
			if ((f != null) && (f.locationname != null)) {
				String name = FileUtils.getFileName(f.locationname);
				activity.mNameSwitcher.setText(name);
			}
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageScrollStateChanged(int state) {
	}

	UploadPreviewPageChangeListener(LocalImageUploadPreviewActivity activity)
	{
		this.activity = activity;
	}
}
