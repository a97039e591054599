/*
 * Debounced handler that only dismisses the activity's close confirmation and leaves every setting
 * unchanged.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesActivityClosure6 extends DebouncedClickListener {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure6(BackupImagesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNoMultiClick(View v) {
		activity.dismissCloseConfirm();
	}
	
}
