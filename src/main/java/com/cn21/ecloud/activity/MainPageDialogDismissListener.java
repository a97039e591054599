/*
 * Debounced click handler that dismisses MainPageActivity's reLoginDialog and then sets the field
 * to null, so later code finds no dialog rather than a dismissed one.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MainPageDialogDismissListener extends DebouncedClickListener {
	final MainPageActivity activity;

	MainPageDialogDismissListener(MainPageActivity activity)
	{
		this.activity = activity;
	}

	public void onNoMultiClick(View view)
	{
		activity.reLoginDialog.dismiss();
		activity.reLoginDialog = null;
	}
}
