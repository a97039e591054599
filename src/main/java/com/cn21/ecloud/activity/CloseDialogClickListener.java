/*
 * Click handler that closes the confirm dialog it was built with, and does nothing when that
 * dialog is null.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CloseDialogClickListener
		implements View.OnClickListener
{
	final AccountSafeActivity activity;
	final ConfirmDialog dialog;

	CloseDialogClickListener(AccountSafeActivity paramAccountSafeActivity, ConfirmDialog confirmdialog)
	{
		this.activity = paramAccountSafeActivity;
		this.dialog = confirmdialog;
	}

	public void onClick(View paramView)
	{
		// The null check makes the click a no-op instead of throwing.
		if (dialog != null)
			dialog.dismiss();
	}
}
