/*
 * Cancelling the family-share progress dialog cancels the FamilyShareTask that owns it.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class FamilyShareCancelListener implements DialogInterface.OnCancelListener {

	final FamilyShareTask task;

	FamilyShareCancelListener(FamilyShareTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}

}
