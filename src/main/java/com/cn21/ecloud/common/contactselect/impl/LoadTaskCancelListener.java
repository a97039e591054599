/*
 * Cancel listener that ContactListLoadTask sets on its loading dialog, so cancelling the dialog
 * calls cancel on that task.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.DialogInterface;

class LoadTaskCancelListener implements DialogInterface.OnCancelListener {
	final ContactListLoadTask target;

	LoadTaskCancelListener(ContactListLoadTask contactListLoadTask) {
		target = contactListLoadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		target.cancel();
	}
}
