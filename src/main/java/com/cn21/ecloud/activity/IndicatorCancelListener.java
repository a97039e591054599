/*
 * Cancel listener for the star operation's loading dialog: it dismisses the dialog it was fired
 * for.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class IndicatorCancelListener
		implements DialogInterface.OnCancelListener
{
	final StarFileCallback parent;

	IndicatorCancelListener(StarFileCallback paramStarFileCallback)
	{
		this.parent = paramStarFileCallback;
	}

	public void onCancel(DialogInterface paramDialogInterface)
	{
		paramDialogInterface.dismiss();
	}
}
