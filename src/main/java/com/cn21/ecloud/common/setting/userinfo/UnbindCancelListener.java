/*
 * When the unbind result dialog is cancelled, closes the owning update screen and opens the bind
 * screen in its place.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.content.DialogInterface;
import android.content.Intent;

class UnbindCancelListener implements DialogInterface.OnCancelListener {
	final UnbindSafePhoneTask task;
	
	UnbindCancelListener(UnbindSafePhoneTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.activity.finish();
		task.activity.startActivity(new Intent(task.activity, BindSafePhoneActivity.class));
	}
	
}
