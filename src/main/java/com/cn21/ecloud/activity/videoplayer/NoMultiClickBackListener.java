/*
 * Hides the device menu when its back button is clicked; the debounced click arrives through
 * onNoMultiClick, and clicks from other views do nothing.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class NoMultiClickBackListener extends DebouncedClickListener {
	final ExtraController dlnaView;
	NoMultiClickBackListener(ExtraController view) {
		this.dlnaView = view;
	}
	@Override
	public void onNoMultiClick(View view) {
		switch (view.getId()) {
		case R.id.dlna_back:
			this.dlnaView.hideMenu();
			break;
		}
	}
}
