/*
 * Debounced handler that dismisses the close confirmation and then calls doChangeOnlyWifi(false)
 * to switch off the Wi-Fi-only option.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesActivityClosure5 extends DebouncedClickListener {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure5(BackupImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		activity.dismissCloseConfirm();
		activity.doChangeOnlyWifi(false);
	}
	
}
