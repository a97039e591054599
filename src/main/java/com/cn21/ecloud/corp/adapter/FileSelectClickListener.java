/*
 * onNoMultiClick reports a check change for the stored item and position to worker.listener, and
 * skips the call when that listener is null.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileSelectClickListener extends DebouncedClickListener {
	final CorpShareFileListWorker.FileItemProvider worker;
	final FolderOrFile item;
	final int position;
	FileSelectClickListener(CorpShareFileListWorker.FileItemProvider worker, FolderOrFile fileOrFolder, int position) {
		this.worker = worker;
		this.item = fileOrFolder;
		this.position = position;
	}
	@Override
	public void onNoMultiClick(View v) {
		if (worker.listener != null) {
			// The flag is false only when this row's position equals worker.expandedPosition,
			// which is read at click time.
			worker.listener.onFileCheckChanged(item, position, position != worker.expandedPosition);
		}
	}
}
