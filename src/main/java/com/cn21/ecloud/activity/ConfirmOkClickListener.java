/*
 * OK handler for a confirm dialog on the download screen that refreshes the file info and then
 * closes the dialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmOkClickListener
		implements View.OnClickListener
{
	final OpeningDownloadActivity activity;
	final ConfirmDialog dialog;

	ConfirmOkClickListener(OpeningDownloadActivity paramOpeningDownloadActivity, ConfirmDialog confirmdialog)
	{
		this.activity = paramOpeningDownloadActivity;
		this.dialog = confirmdialog;
	}

	public void onClick(View paramView)
	{
		// The refresh runs first, so the dialog stays up until refreshFileInfo returns.
		this.activity.refreshFileInfo();
		this.dialog.dismiss();
	}
}
