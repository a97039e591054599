/*
 * Cancelling the group-space loading dialog cancels the owning GroupSpaceTask, whose cancel also
 * dismisses the dialog.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class GroupSpaceCancelListener implements DialogInterface.OnCancelListener {
	final GroupSpaceTask owner;

	GroupSpaceCancelListener(GroupSpaceTask task) {
		this.owner = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancel();
	}
}
