/*
 * Cancels the family copy task when the user cancels its loading dialog.
 */
package com.cn21.ecloud.base;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener{

	final FamilyShareTask task;
	
	ShareCancelListener(FamilyShareTask task){
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
		
	}
	
}
