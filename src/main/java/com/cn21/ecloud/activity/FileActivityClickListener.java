/*
 * Dispatches debounced clicks on the file screen to three actions: going back, opening the
 * transfer list, or showing the upload menu.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileActivityClickListener extends DebouncedClickListener {

	final CloudFileActivity activity;
	
	FileActivityClickListener(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNoMultiClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_rlyt:
			activity.back();
			break;
		case R.id.enter_transfer_rlyt:
		// Three separate view ids share this branch, so any of them opens TransportActivityV2.
		case R.id.head_transfer_iv:
		case R.id.head_transfer_rlyt: {
			Intent intent = new Intent(activity, TransportActivityV2.class);
			// The extra "from" is 1 for a family space token and 0 otherwise, including when
			// requestParam or its token is null.
			if (activity.requestParam != null && activity.requestParam.spaceToken != null && activity.requestParam.spaceToken.isFamilySpace()) {
				intent.putExtra("from", 1);
			} else {
				intent.putExtra("from", 0);
			}
			intent.putExtra("platformSpaceToken", activity.requestParam.spaceToken);
			activity.startActivity(intent);
		}
			break;
		case R.id.upload_btn:
			activity.showUploadMenu();
			break;
		default:
			break;
		}
	}

}
