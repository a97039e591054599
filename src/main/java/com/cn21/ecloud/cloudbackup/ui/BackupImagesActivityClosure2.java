/*
 * Debounced click handler for a dialog button whose only action is to dismiss the CustomDialog
 * passed to the constructor.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesActivityClosure2 extends DebouncedClickListener {

	final BackupImagesActivity activity;
	final CustomDialog dialog;
	
	BackupImagesActivityClosure2(BackupImagesActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View v) {
		dialog.dismiss();
	}
	
}
