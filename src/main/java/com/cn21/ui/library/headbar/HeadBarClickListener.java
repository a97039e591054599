/*
 * Routes clicks on CN21HeadBar's icons by view id to the bar's current HeadBarListener; with no
 * listener, or any other id, nothing happens.
 */
package com.cn21.ui.library.headbar;

import android.view.View;

import com.cn21.ui.library.R;

class HeadBarClickListener implements View.OnClickListener {
	final CN21HeadBar headBar;

	HeadBarClickListener(CN21HeadBar headBar) {
		this.headBar = headBar;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cn21_head_bar_left_iv) {
			if (headBar.listener != null) {
				headBar.listener.onLeftClick();
			}
		} else if (v.getId() == R.id.cn21_head_bar_right_iv) {
			if (headBar.listener != null) {
				headBar.listener.onRightClick();
			}
		}
	}
}
