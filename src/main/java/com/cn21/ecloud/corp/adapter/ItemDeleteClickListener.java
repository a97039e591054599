/*
 * onNoMultiClick hands the stored FolderOrFile to worker.listener.onMore. The listener is looked
 * up on each click and skipped when null.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ItemDeleteClickListener extends DebouncedClickListener {
	final CorpShareFileListWorker.FileItemProvider worker;
	final FolderOrFile item;
	ItemDeleteClickListener(CorpShareFileListWorker.FileItemProvider worker, FolderOrFile fileOrFolder) {
		this.worker = worker;
		this.item = fileOrFolder;
	}
	@Override
	public void onNoMultiClick(View v) {
		if (worker.listener != null) {
			worker.listener.onMore(item);
		}
	}
}
