/*
 * Routes clicks on CN21ToolBar's icons by view id to the bar's current ToolBarListener; with no
 * listener, or any other id, nothing happens.
 */
package com.cn21.ui.library.headbar;

import android.view.View;

import com.cn21.ui.library.R;

class ToolBarClickListener implements View.OnClickListener {
	final CN21ToolBar toolBar;

	ToolBarClickListener(CN21ToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cn21_head_bar_left_iv) {
			if (toolBar.listener != null) {
				toolBar.listener.onLeftClick();
			}
		} else if (v.getId() == R.id.cn21_head_bar_right_iv) {
			if (toolBar.listener != null) {
				toolBar.listener.onRightClick();
			}
		}
	}
}
