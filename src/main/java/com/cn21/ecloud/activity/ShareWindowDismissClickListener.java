/*
 * Debounced click handler that also calls ShareWindowActivity.close(), the same action as
 * ShareWindowCloseClickListener.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareWindowDismissClickListener extends DebouncedClickListener {

	final ShareWindowActivity activity;

	ShareWindowDismissClickListener(ShareWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View view) {
		activity.close();
	}

}
