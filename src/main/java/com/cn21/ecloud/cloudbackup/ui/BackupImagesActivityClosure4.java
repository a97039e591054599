/*
 * Debounced handler that only dismisses the activity's close confirmation and changes no setting.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesActivityClosure4 extends DebouncedClickListener {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure4(BackupImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		activity.dismissCloseConfirm();
	}
	
}
