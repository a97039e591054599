/*
 * Cancels the task behind a progress dialog when that dialog is cancelled; a null task is ignored,
 * and the owner is stored but not used here.
 */
package com.cn21.ecloud.album.loader;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
	final AlbumFileMover owner;
	final AsyncJob task;

	ProgressCancelListener2(AlbumFileMover owner, AsyncJob task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.task != null) {
			this.task.cancel();
		}
	}

}
