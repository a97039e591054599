/*
 * Confirm button of a delete dialog: it deletes the files captured when the dialog was built, then
 * dismisses the dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class HomeDeleteConfirmClick implements View.OnClickListener {

	final HomeCloudFileFragment homeFragment;
	final List selectedFiles;
	final ConfirmDialog dialog;
	HomeDeleteConfirmClick(HomeCloudFileFragment fragment, List files, ConfirmDialog dialog) {
		this.homeFragment = fragment;
		this.selectedFiles = files;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		homeFragment.deleteFiles(selectedFiles);
		dialog.dismiss();
	}

}
