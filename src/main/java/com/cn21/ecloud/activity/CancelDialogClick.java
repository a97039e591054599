/*
 * Cancel handler for a ConfirmDialog: a click only dismisses the dialog it was built with, and the
 * playlist is left untouched.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CancelDialogClick implements View.OnClickListener {
	final PlaylistItemCallback parent;
	final ConfirmDialog dialog;

	CancelDialogClick(PlaylistItemCallback parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
