/*
 * Click handler that finishes the ShareFileWithGroupActivity it was built with; it sets no result
 * itself.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

	final ShareFileWithGroupActivity activity;

	FinishClickListener(ShareFileWithGroupActivity shareFileWithGroupActivity) {
		activity = shareFileWithGroupActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
