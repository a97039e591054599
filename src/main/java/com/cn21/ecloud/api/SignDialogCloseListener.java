/*
 * Close-button handler for the sign-in success dialog: dismisses the dialog instance it was built
 * with.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;

final class SignDialogCloseListener implements View.OnClickListener {
	final CustomDialog dialog;

	SignDialogCloseListener(CustomDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
