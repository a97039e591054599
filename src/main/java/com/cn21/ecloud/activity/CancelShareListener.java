/*
 * ShareFileTask registers this on its loading dialog, so cancelling that dialog cancels the share
 * task.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CancelShareListener implements android.content.DialogInterface.OnCancelListener {

	final ShareFileTask task;
	
	CancelShareListener(ShareFileTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}

}
