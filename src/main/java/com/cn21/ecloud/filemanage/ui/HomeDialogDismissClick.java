/*
 * Closes the given confirmation dialog on click; the fragment reference is kept but not used.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class HomeDialogDismissClick implements View.OnClickListener {

	final HomeCloudFileFragment homeFragment;
	final ConfirmDialog dialog;
	HomeDialogDismissClick(HomeCloudFileFragment fragment, ConfirmDialog dialog) {
		this.homeFragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
