/*
 * Records into the owning CloudContainerFragment the upload button's resting Y and a target Y
 * below it, after the first global layout, then removes itself so the values are taken only once.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class UploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CloudContainerFragment container;

	UploadButtonLayoutListener(CloudContainerFragment fragment) {
		this.container = fragment;
	}
		/**
		* Callback method to be invoked when the global layout state or the visibility of views
		* within the view tree changes
		*/
	@Override
	public void onGlobalLayout() {
		container.uploadBtnOriginalY = container.uploadButton.getY();
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.uploadButton.getLayoutParams();
		// Target is the resting Y plus the button's height and bottom margin; for example Y 1500,
		// height 150 and margin 30 give 1680.
		container.uploadBtnTargetY = container.uploadButton.getY()
				+ container.uploadButton.getHeight() + lp.bottomMargin;

		Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->"+container.uploadBtnOriginalY+", mUploadBtnTargetY-->"+container.uploadBtnTargetY);

		// removeOnGlobalLayoutListener exists only from API 16; older versions use the older
		// method name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			container.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			container.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
