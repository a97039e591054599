/*
 * Click handler that runs the wrapped listener with a null view, then dismisses the dialog held in
 * ContactSelectActivity's static confirmDialog field.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

final class DismissAfterClickListener implements View.OnClickListener {
	final View.OnClickListener listener;

	DismissAfterClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		listener.onClick(null);
		ContactSelectActivity.confirmDialog.dismiss();
	}
}
