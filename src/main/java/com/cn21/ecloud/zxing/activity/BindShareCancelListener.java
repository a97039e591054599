/*
 * Cancels the given bind-share task when its loading dialog is cancelled, so dismissing the dialog
 * stops the bind.
 */
package com.cn21.ecloud.zxing.activity;

import android.content.DialogInterface;

class BindShareCancelListener implements DialogInterface.OnCancelListener {
	final BindShareTask task;

	BindShareCancelListener(BindShareTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
