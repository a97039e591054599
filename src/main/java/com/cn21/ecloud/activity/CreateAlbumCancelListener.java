/*
 * CreateAlbumTask sets this on its loading dialog, so cancelling the dialog calls the task's
 * cancel, which also dismisses it.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CreateAlbumCancelListener implements android.content.DialogInterface.OnCancelListener {

	final CreateAlbumTask task;
	
	CreateAlbumCancelListener(CreateAlbumTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
	
}
