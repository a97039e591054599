/*
 * Debounced click handler for the shared "more" overlay; it calls the list's onMoreClick and does
 * nothing when no listener is set.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MoreClickListener extends DebouncedClickListener {
	final LocalPhotoListWorker listWorker;
	
	MoreClickListener(LocalPhotoListWorker listWorker){
		this.listWorker = listWorker;
	}
	
	@Override
	public void onNoMultiClick(View view) {
		if(listWorker.listener != null)
			listWorker.listener.onMoreClick();
	}

}
