/*
 * Choice button in the share confirm dialog. Type 1 runs shareToPublic and type 2 runs
 * shareToPrivate, and each then dismisses the static confirmDialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareTypeChoiceClickListener extends DebouncedClickListener {

	final ShareWindowActivity activity;
	final int shareType;

	ShareTypeChoiceClickListener(ShareWindowActivity activity, int shareType) {
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public void onNoMultiClick(View view) {
		// Any other type value does nothing and leaves the dialog open.
		if (shareType == 1) {
			activity.shareToPublic();
			ShareWindowActivity.confirmDialog.dismiss();
		} else if (shareType == 2) {
			activity.shareToPrivate();
			ShareWindowActivity.confirmDialog.dismiss();
		}
	}

}
