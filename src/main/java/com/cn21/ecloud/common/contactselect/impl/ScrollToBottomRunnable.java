/*
 * Runnable that calls fullScroll with direction 66 on the activity's mSelectScrollView.
 */
package com.cn21.ecloud.common.contactselect.impl;

class ScrollToBottomRunnable implements Runnable {
	final ContactSelectActivity target;

	ScrollToBottomRunnable(
			ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
	}

	@Override
	public void run() {
		target.mSelectScrollView.fullScroll(66);
	}
}
