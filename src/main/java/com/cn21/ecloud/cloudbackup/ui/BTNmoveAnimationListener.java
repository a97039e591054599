/*
 * Returns the dragged button to its rest spot when the snap-back TranslateAnimation started by
 * BTNmoveTouchListener ends.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;
import android.view.animation.Animation;

class BTNmoveAnimationListener implements Animation.AnimationListener {
	final View view;
	final int centerX;
	final int imageBottom;
	final BTNmoveTouchListener touchListener;
	
	BTNmoveAnimationListener(BTNmoveTouchListener touchListener, View view, int centerX, int imageBottom) {
		this.touchListener = touchListener;
		this.view = view;
		this.centerX = centerX;
		this.imageBottom = imageBottom;
	}

	/**
	 * A TranslateAnimation moves only the drawing, not the layout, so the view is laid out at the
	 * centered spot onResume uses; otherwise it would jump back to where it was released.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.layout(centerX - view.getWidth() / 2,
				imageBottom / 2 - view.getHeight() / 2,
				centerX + view.getWidth() / 2,
				imageBottom / 2 + view.getHeight() / 2);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
