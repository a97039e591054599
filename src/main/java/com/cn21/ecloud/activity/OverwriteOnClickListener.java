/*
 * Applies the "overwrite" choice (dealWay 2) to the conflict on screen, using the file list while
 * filesPending is set and the folder list otherwise. It dismisses the dialog and sends message 0
 * for files or 1 for folders to move on. With apply-to-all set, it stamps every remaining item
 * with 2 and then clears the flag.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class OverwriteOnClickListener implements View.OnClickListener {
	final BatchCallback callback;

	OverwriteOnClickListener(BatchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback.filesPending) {
			callback.fileTasks.get(callback.fileIndex).dealWay = 2L;
			callback.activity.conflictDialog.dismiss();
			// 应用到全部时，剩余冲突项采用相同的处理方式
			if (callback.cancelled) {
				callback.timestamp = 2L;
				for (int i = callback.fileIndex; i < callback.fileCount; i++) {
					callback.fileTasks.get(i).dealWay = callback.timestamp;
				}
				callback.fileIndex = callback.fileCount;
				callback.cancelled = false;
			}
			callback.fileIndex++;
			callback.handler.sendEmptyMessage(0);
		} else {
			callback.folderTasks.get(callback.folderIndex).dealWay = 2L;
			callback.activity.conflictDialog.dismiss();
			if (callback.cancelled) {
				callback.timestamp = 2L;
				// Folder counterpart of the file loop. For example, folderIndex 1 and folderCount
				// 3 overwrite folders 1 and 2, and then folderIndex ends at 4.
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
