/*
 * Cancels the given bind-family task when its loading dialog is cancelled, so dismissing the
 * dialog stops the bind.
 */
package com.cn21.ecloud.zxing.activity;

import android.content.DialogInterface;

class BindFamilyCancelListener implements DialogInterface.OnCancelListener {
	final BindFamilyTask task;

	BindFamilyCancelListener(BindFamilyTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
