/*
 * Cancels the given save-file task when its loading dialog is cancelled, so dismissing the dialog
 * stops the save.
 */
package com.cn21.ecloud.zxing.activity;

import android.content.DialogInterface;

class SaveFileCancelListener implements DialogInterface.OnCancelListener {
	final SaveFileTask task;

	SaveFileCancelListener(SaveFileTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
