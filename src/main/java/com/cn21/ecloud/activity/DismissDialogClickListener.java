/*
 * Debounced click handler that closes the confirm dialog held in the static
 * ShareWindowActivity.confirmDialog field.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissDialogClickListener extends DebouncedClickListener {

	final ShareWindowActivity activity;

	DismissDialogClickListener(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View view) {
		ShareWindowActivity.confirmDialog.dismiss();
	}

}
