/*
 * Dialog cancel listener that calls cancel on the LocalMediaLoadTask whose loading dialog it is
 * attached to.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class LocalMediaCancelListener
	implements DialogInterface.OnCancelListener {
	final LocalMediaLoadTask task;

	LocalMediaCancelListener(LocalMediaLoadTask task)
	{
		this.task = task;
	}

	public void onCancel(DialogInterface dialogInterface)
	{
		task.cancel();
	}
}
