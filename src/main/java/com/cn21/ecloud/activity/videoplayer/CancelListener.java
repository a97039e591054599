/*
 * Finishes the activity when the failed-address dialog is cancelled without pressing either
 * button, which ends the same way as the back button.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final CancelTimerBuilder owner;
	CancelListener(CancelTimerBuilder timer) {
		this.owner = timer;
	}
	public void onCancel(DialogInterface d) {
		this.owner.activity.finish();
	}
}
