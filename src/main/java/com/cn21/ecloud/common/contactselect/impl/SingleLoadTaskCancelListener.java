/*
 * Cancel listener that SingleContactLoadTask sets on its loading dialog, so cancelling the dialog
 * calls cancel on that task.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.DialogInterface;

class SingleLoadTaskCancelListener implements DialogInterface.OnCancelListener {
	final SingleContactLoadTask target;

	SingleLoadTaskCancelListener(SingleContactLoadTask singleContactLoadTask) {
		target = singleContactLoadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		target.cancel();
	}
}
