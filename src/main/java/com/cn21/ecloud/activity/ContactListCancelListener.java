/*
 * Cancelling the contact-loading dialog, for example with the back key, cancels the
 * ContactListLoadTask that showed it.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class ContactListCancelListener implements DialogInterface.OnCancelListener {
	final ContactListLoadTask task;

	ContactListCancelListener(ContactListLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
