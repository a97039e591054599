/*
 * Listener for the end of a swipe-out animation: moves the top view into the image container,
 * reports the last waiting file through rightExit, then fills the left container.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ImageStackViewClosure extends AnimatorListenerAdapter {
	
	final ImageStackView imageStackView;
	
	ImageStackViewClosure(ImageStackView view) {
		imageStackView = view;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		imageStackView.addTopViewToImageContainner();
		
		// Takes the list's last index, so mWaitingFiles must hold at least one file, or get(-1)
		// throws.
		imageStackView.mFlingListener.rightExit(imageStackView.mWaitingFiles.get(imageStackView.mWaitingFiles.size()-1));
		imageStackView.addViewToLeftContainner();
	}
	
}
