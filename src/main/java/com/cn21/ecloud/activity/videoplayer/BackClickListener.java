/*
 * Back button of the failed-address dialog: it first dismisses the dialog stored on the activity,
 * then finishes the activity.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CancelTimerBuilder owner;
	BackClickListener(CancelTimerBuilder timer) {
		this.owner = timer;
	}
	public void onClick(View v) {
		this.owner.activity.confirmDialog.dismiss();
		this.owner.activity.finish();
	}
}
