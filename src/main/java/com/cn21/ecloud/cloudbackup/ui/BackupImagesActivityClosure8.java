/*
 * Animation listener that, once the animation ends, removes the transfer header from the window's
 * decor view. It then clears the activity's header reference and its shown flag.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class BackupImagesActivityClosure8 extends SimpleAnimationListener {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure8(BackupImagesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// remove the header view from the decor view once its hide animation finishes
		activity.mHandler.post(new Runnable() {
			public void run() {
				((ViewGroup)activity.getWindow().getDecorView()).removeView(activity.mTransferHeaderView);
				// The reference is nulled and the flag cleared only after removeView. Until this
				// runs, mIsTransferHeaderViewShow still reads true.
				activity.mTransferHeaderView = null;
				activity.mIsTransferHeaderViewShow = false;
			}
		});
	}

}
