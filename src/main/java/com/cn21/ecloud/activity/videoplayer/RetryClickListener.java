/*
 * Retry button of the failed-address dialog: it dismisses the dialog and, unless the activity is
 * finishing, calls startAutoCancel again with the bean's play type and file id.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final CancelTimerBuilder owner;
	RetryClickListener(CancelTimerBuilder timer) {
		this.owner = timer;
	}
	public void onClick(View v) {
		this.owner.activity.confirmDialog.dismiss();
		if (!this.owner.activity.isFinishing())
			this.owner.activity.startAutoCancel(this.owner.activity.videoBean.playType, this.owner.activity.videoBean.playFile.id);
	}
}
