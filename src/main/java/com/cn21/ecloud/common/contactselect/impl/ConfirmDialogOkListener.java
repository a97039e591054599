/*
 * Click handler that first runs the wrapped listener with a null view and only then dismisses the
 * given ConfirmDialog.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

final class ConfirmDialogOkListener implements View.OnClickListener {
	final View.OnClickListener listener;
	final ConfirmDialog dialog;

	ConfirmDialogOkListener(View.OnClickListener listener,ConfirmDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		listener.onClick(null);
		dialog.dismiss();
	}
}
