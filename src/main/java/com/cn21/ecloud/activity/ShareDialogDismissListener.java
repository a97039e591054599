/*
 * Debounced click handler that only closes the family-share guide dialog, without starting any
 * share.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareDialogDismissListener extends DebouncedClickListener {

	final ShareWindowActivity.FamilyShareGuideDialog dialog;

	ShareDialogDismissListener(ShareWindowActivity.FamilyShareGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialog.dismiss();
	}

}
