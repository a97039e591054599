/*
 * Debounced handler for the close confirmation. It dismisses the confirmation first, then calls
 * doChangeAutoBackupStatus(false) to switch auto backup off.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesActivityClosure3 extends DebouncedClickListener {

	final BackupImagesActivity activity;
	
	BackupImagesActivityClosure3(BackupImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		// 取消自动备份
		activity.dismissCloseConfirm();
		activity.doChangeAutoBackupStatus(false);
	}
	
}
