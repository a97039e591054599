package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Closes the family share dialog.
 */
class ShareDialogDismissListener extends DebouncedClickListener {

	final ShareWindowActivity.FamilyShareDialog dialog;

	ShareDialogDismissListener(ShareWindowActivity.FamilyShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialog.dismiss();
	}

}
