/*
 * Cancel handler for a confirm dialog on the download screen that only dismisses the dialog and
 * leaves the activity unchanged.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmCancelClickListener
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;
	final ConfirmDialog dialog;

	ConfirmCancelClickListener(OpeningDownloadActivity paramOpeningDownloadActivity, ConfirmDialog confirmDialog)
	{
		this.activity = paramOpeningDownloadActivity;
		this.dialog = confirmDialog;
	}

	public void onClick(View paramView)
	{
		// No null check here, so the dialog must be non-null when the listener is built.
		this.dialog.dismiss();
	}
}
