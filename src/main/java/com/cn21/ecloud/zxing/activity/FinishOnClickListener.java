/*
 * Finishes the scanner activity when the title bar's left area is clicked.
 */
package com.cn21.ecloud.zxing.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FinishOnClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
