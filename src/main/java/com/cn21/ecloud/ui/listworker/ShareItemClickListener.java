/*
 * Click handler for one shared-file row that dispatches on the clicked view's id. Selecting the
 * row toggles the adapter's single expanded position; the left and right controls ask the listener
 * to save or download the file. Any other id is ignored.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.BeSharedFile;

class ShareItemClickListener implements View.OnClickListener{
	
	final BeSharedFile shareItem;
	final int position;
	final BeShareDateListWorker.ShareFileAdapter worker;
	
	ShareItemClickListener(BeShareDateListWorker.ShareFileAdapter worker, int position, BeSharedFile shareItem){
		this.worker = worker;
		this.position = position;
		this.shareItem = shareItem;
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		// Tapping the expanded row again collapses it to -1, and any other row takes its place.
		// With expandedPosition 2, tapping 2 gives -1 and tapping 5 gives 5. The listener is
		// notified either way.
		case R.id.rl_select_file:
			if( worker.expandedPosition == position )
				worker.expandedPosition = -1;
			else
				worker.expandedPosition = position;
			if( worker.listener != null )
				worker.listener.onSelectClick( shareItem, position );
			break;
		case R.id.extend_left_llyt:
		case R.id.extend_left_icon:
			if( worker.listener != null )
				worker.listener.onSaveClick(shareItem);
			break;
		case R.id.extend_right_llyt:
		case R.id.extend_right_icon:
			if( worker.listener != null )
				worker.listener.onDownloadClick(shareItem);
			break;
		}
	}
}
