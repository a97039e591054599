/*
 * Long-press handler for one thumbnail or its selection view; it passes the photo and its global
 * position to onPhotoLongClick when a listener exists.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;

class PhotoLongClickListener implements View.OnLongClickListener{
	
	final PhotoFile photo;
	final int index;
	final LocalPhotoListWorker.PhotoRowWorker worker;
	
	PhotoLongClickListener( LocalPhotoListWorker.PhotoRowWorker worker, PhotoFile photo, int index ){
		this.worker = worker;
		this.photo = photo;
		this.index = index;
	}

	@Override
	public boolean onLongClick(View v) {
		if(worker.listener != null)
			worker.listener.onPhotoLongClick(photo, index);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
