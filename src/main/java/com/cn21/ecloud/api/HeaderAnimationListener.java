/*
 * Reacts to the end of the header's shrink animation by posting removal of the header view, so
 * removal happens after this callback returns rather than inside it.
 */
package com.cn21.ecloud.api;

import android.os.Handler;
import android.view.animation.Animation;

final class HeaderAnimationListener implements Animation.AnimationListener {
	final TransferHeaderController owner;

	HeaderAnimationListener(TransferHeaderController owner){
		this.owner = owner;
	}
	
	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		Handler handler = new Handler();
		handler.post(new RemoveHeaderRunnable(this));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
