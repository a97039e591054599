/*
 * Applies the "skip" choice (dealWay 3) to the current file conflict only, dismisses the dialog
 * and sends message 0. With apply-to-all set, it also skips every remaining file.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class SkipOnClickListener implements View.OnClickListener {
	final BatchCallback callback;

	SkipOnClickListener(BatchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.fileTasks.get(callback.fileIndex).dealWay = 3L;
		callback.activity.conflictDialog.dismiss();
		// 应用到全部时，剩余冲突项采用相同的处理方式
		if (callback.cancelled) {
			callback.timestamp = 3L;
			// For example, fileIndex 0 and fileCount 4 skip all four files, and fileIndex ends at
			// 5.
			for (int i = callback.fileIndex; i < callback.fileCount; i++) {
				callback.fileTasks.get(i).dealWay = callback.timestamp;
			}
			callback.fileIndex = callback.fileCount;
			callback.cancelled = false;
		}
		callback.fileIndex++;
		callback.handler.sendEmptyMessage(0);
	}
}
