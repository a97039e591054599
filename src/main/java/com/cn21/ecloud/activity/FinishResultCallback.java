package com.cn21.ecloud.activity;

import android.app.Activity;

import com.cn21.ecloud.api.UploadTaskLauncher;

/**
 * Reports RESULT_OK and closes the activity once the upload has been handed off.
 */
class FinishResultCallback
	implements UploadTaskLauncher.UploadCallback {
	final LocalImageList2Activity activity;

	FinishResultCallback(LocalImageList2Activity activity)
	{
		this.activity = activity;
	}

	public void onUploadComplete()
	{
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
