/*
 * Debounced click router for MsgCenterShowActivity's header: the left header area goes back, the
 * right text area marks all messages read, and any other id is ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClickListener extends DebouncedClickListener {
	
	final MsgCenterShowActivity activity;

	ClickListener(MsgCenterShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_rlyt:
			activity.onBackPressed();
			break;
		case R.id.head_right_tv_layout:
			activity.markAllRead();
			break;
		}
	}

}
