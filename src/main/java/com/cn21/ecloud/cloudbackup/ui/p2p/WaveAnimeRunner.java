/*
 * Runs on the main thread at each wave tick: switches to the other wave view, makes its stroke
 * visible, and restarts that view's scale-and-fade animation.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.graphics.Color;

class WaveAnimeRunner implements Runnable {
	
	final P2PBaseActivity activity;
	
	WaveAnimeRunner(P2PBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CircleView wave = activity.nextWave();
    	wave.setStrokeColor(Color.parseColor("#80ffffff"));
    	wave.clearAnimation();
		wave.startAnimation(activity.currentWaveAnimation());
	}
	
}
