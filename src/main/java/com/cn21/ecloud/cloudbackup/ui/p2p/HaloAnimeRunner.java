/*
 * Restarts the halo image with the current alpha animation on the main thread, then flips the
 * index so the next tick plays the other one.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

class HaloAnimeRunner implements Runnable {

	final P2PBaseActivity activity;
	
	HaloAnimeRunner(P2PBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mHaloImage.clearAnimation();
		activity.mHaloImage.startAnimation(activity.currentHaloAnimation());
		activity.nextHaloAnimeNumber();
	}
	
}
