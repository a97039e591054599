/*
 * Measures the upload button once after layout, stores two Y positions on the activity for its
 * animation, then unregisters itself.
 */
package com.cn21.ecloud.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class UploadButtonLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

	final CloudFileActivity activity;
	
	UploadButtonLayoutListener2(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// 获取原始位置
		activity.uploadBtnTargetY = activity.uploadButton.getY();
		// 获取终点位置
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) activity.uploadButton.getLayoutParams();
		// Start Y is the laid-out Y plus the button's height and bottom margin, just below its
		// resting place; for example, Y 800, height 120 and margin 40 give 960.
		activity.uploadBtnStartY = activity.uploadButton.getY() + activity.uploadButton.getHeight() + mlp.bottomMargin;
		
		Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + activity.uploadBtnTargetY + ", mUploadBtnTargetY-->" + activity.uploadBtnStartY);
		// removeOnGlobalLayoutListener exists from API 16; older versions only offer
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= 16) {
			activity.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			activity.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
	
}
