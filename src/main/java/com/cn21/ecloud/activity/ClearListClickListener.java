/*
 * Debounced handler that closes the side menu and opens a new ConfirmDialog2 asking whether to
 * clear the list. It stores the dialog in activity.deleteDialog so the confirm handlers can
 * dismiss it.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClearListClickListener extends DebouncedClickListener {
	
	final MusicPlayActivity2 activity;

	ClearListClickListener(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onNoMultiClick(View v) {
		activity.dismissRightMenu();

		// Each click builds a new dialog that replaces any earlier one held in deleteDialog.
		activity.deleteDialog = new ConfirmDialog2(activity,activity.getWindow().getDecorView());
		activity.deleteDialog.setConfirmButton("确认清空列表吗？", null);
		activity.deleteDialog.setCancelButton("确定", activity.defaultDialogListener);
		activity.deleteDialog.show();
	}

}
