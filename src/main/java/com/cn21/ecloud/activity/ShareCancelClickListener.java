/*
 * In the family-share guide dialog, this click closes the dialog and then continues with the
 * activity's shareToFamily2 flow.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareCancelClickListener extends DebouncedClickListener {

	final ShareWindowActivity.FamilyShareGuideDialog dialog;

	ShareCancelClickListener(ShareWindowActivity.FamilyShareGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View view) {
		dialog.dismiss();
		dialog.shareActivity.shareToFamily2();
	}

}
