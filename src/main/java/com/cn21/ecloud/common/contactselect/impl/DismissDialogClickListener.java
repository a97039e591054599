/*
 * Click handler that only dismisses the dialog held in ContactSelectActivity's static
 * confirmDialog field.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	DismissDialogClickListener() {
	}

	@Override
	public final void onClick(View view) {
		ContactSelectActivity.confirmDialog.dismiss();
	}
}
