/*
 * Cancels the given JoinGroupTask whenever the dialog it is registered on is cancelled.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.DialogInterface;

class JoinCancelListener implements DialogInterface.OnCancelListener{
	JoinGroupTask task;
	
	JoinCancelListener(JoinGroupTask task){
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}

}
