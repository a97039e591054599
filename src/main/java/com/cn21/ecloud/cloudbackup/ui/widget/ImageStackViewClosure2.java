/*
 * Listener for the return animation: when it ends, the stack view's direction becomes 0 and its
 * text views are refreshed with that direction at a factor of 1.0.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ImageStackViewClosure2 extends
		AnimatorListenerAdapter {
	
	final ImageStackView imageStackView;
	
	ImageStackViewClosure2(ImageStackView view) {
		imageStackView = view;
	}
	
	/**
	 * 归位动画监听器，在动画执行完成的时候，重置方向变量
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		imageStackView.mCurrentDirection = 0;
		imageStackView.updateTextViewStatue(imageStackView.mCurrentDirection, 1.0f);
	}
}
