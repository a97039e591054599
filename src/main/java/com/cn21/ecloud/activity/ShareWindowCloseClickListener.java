/*
 * Debounced close button that sends the click to ShareWindowActivity.close(), the same path
 * ShareWindowDismissClickListener uses.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareWindowCloseClickListener extends DebouncedClickListener {

	final ShareWindowActivity activity;

	ShareWindowCloseClickListener(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View view) {
		activity.close();
	}

}
