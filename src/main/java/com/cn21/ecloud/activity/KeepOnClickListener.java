/*
 * Applies the "keep" choice (dealWay 1) to the conflict on screen, using the file list while
 * filesPending is set and the folder list otherwise. It dismisses the dialog and sends message 0
 * for files or 1 for folders so the callback moves on. With apply-to-all set, it stamps every
 * remaining item and then clears the flag.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class KeepOnClickListener implements View.OnClickListener {
	final BatchCallback callback;

	KeepOnClickListener(BatchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback.filesPending) {
			callback.fileTasks.get(callback.fileIndex).dealWay = 1L;
			callback.activity.conflictDialog.dismiss();
			// 应用到全部时，剩余冲突项采用相同的处理方式
			if (callback.cancelled) {
				callback.timestamp = 1L;
				// Marks the current and all later files the same way. For example, fileIndex 2 and
				// fileCount 5 mark items 2 to 4.
				for (int i = callback.fileIndex; i < callback.fileCount; i++) {
					callback.fileTasks.get(i).dealWay = callback.timestamp;
				}
				callback.fileIndex = callback.fileCount;
				callback.cancelled = false;
			}
			// After an apply-to-all, this leaves fileIndex at fileCount + 1, such as 6 when the
			// count is 5.
			callback.fileIndex++;
			callback.handler.sendEmptyMessage(0);
		} else {
			callback.folderTasks.get(callback.folderIndex).dealWay = 1L;
			callback.activity.conflictDialog.dismiss();
			if (callback.cancelled) {
				callback.timestamp = 1L;
				for (int i = callback.folderIndex; i < callback.folderCount; i++) {
					callback.folderTasks.get(i).dealWay = callback.timestamp;
				}
				callback.folderIndex = callback.folderCount;
				callback.cancelled = false;
			}
			callback.folderIndex++;
			callback.handler.sendEmptyMessage(1);
		}
	}
}
