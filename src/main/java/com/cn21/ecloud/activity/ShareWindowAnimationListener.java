/*
 * Waits for the share window's closing animation to end and then finishes the activity without a
 * further transition; the start and repeat events need no action.
 */
package com.cn21.ecloud.activity;

import android.view.animation.Animation;

class ShareWindowAnimationListener implements Animation.AnimationListener {

	final ShareWindowActivity activity;

	ShareWindowAnimationListener(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finishWithoutAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
