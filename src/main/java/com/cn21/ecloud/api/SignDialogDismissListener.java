/*
 * Clears the shared showing flag when the success dialog closes, letting checkSign run again.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

final class SignDialogDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		UserSignHelper.dialogShowing = false;
	}
}
