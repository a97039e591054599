/*
 * Click handler that only dismisses the ConfirmDialog it was built with; FrozenNoticeHelper uses
 * it for its confirm button.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	DismissClickListener(final ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
