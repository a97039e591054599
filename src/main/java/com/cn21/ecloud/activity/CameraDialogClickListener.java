/*
 * Dialog button listener that asks CloudCameraActivity to request the camera permission, whichever
 * button was pressed.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CameraDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final CloudCameraActivity activity;
	
	CameraDialogClickListener(CloudCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestCameraPermission();
	}

}
