/*
 * Cancel button of a delete confirmation: it dismisses the dialog and leaves the files untouched.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class HomeDeleteCancelClick implements View.OnClickListener {

	final HomeCloudFileFragment homeFragment;
	final ConfirmDialog dialog;
	HomeDeleteCancelClick(HomeCloudFileFragment fragment, ConfirmDialog dialog) {
		this.homeFragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
