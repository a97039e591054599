/*
 * Detaches the controller's header view from the activity window's decor view once the shrink
 * animation has ended. It reaches the controller through the listener.
 */
package com.cn21.ecloud.api;

import android.view.ViewGroup;

 class RemoveHeaderRunnable implements Runnable {
	final HeaderAnimationListener listener;

	public RemoveHeaderRunnable(HeaderAnimationListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		 ViewGroup decor = (ViewGroup) listener.owner.activity.getWindow()
					.getDecorView();
		decor.removeView(listener.owner.mTransferHeaderView);
	}
}
