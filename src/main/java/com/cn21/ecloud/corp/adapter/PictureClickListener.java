/*
 * onNoMultiClick sends the stored item, an isPic flag and the position to
 * worker.listener.onFileSelectChanged, and skips the call when that listener is null.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class PictureClickListener extends DebouncedClickListener {
	final CorpShareFileListWorker.FileItemProvider worker;
	final FolderOrFile item;
	final int position;
	PictureClickListener(CorpShareFileListWorker.FileItemProvider worker, FolderOrFile fileOrFolder, int position) {
		this.worker = worker;
		this.item = fileOrFolder;
		this.position = position;
	}
	@Override
	public void onNoMultiClick(View v) {
		// nfile is read only when isFile is true, so a folder gives false without touching nfile.
		boolean isPic = item.isFile && item.nfile.type == 1;
		if (worker.listener != null) {
			worker.listener.onFileSelectChanged(item, isPic, position);
		}
	}
}
