/*
 * Debounced click handler bound to one thumbnail or its selection view; it passes the photo and
 * its global position across all date groups to onPhotoClick, if a listener exists.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class PhotoClickListener extends DebouncedClickListener {
	
	final PhotoFile photo;
	final int index;
	final LocalPhotoListWorker.PhotoRowWorker worker;
	
	PhotoClickListener( LocalPhotoListWorker.PhotoRowWorker worker, PhotoFile photo, int index ){
		this.worker = worker;
		this.photo = photo;
		this.index = index;
	}

	@Override
	public void onNoMultiClick(View view) {
		if(worker.listener != null)
			worker.listener.onPhotoClick(photo, index);
	}

}
