/*
 * Copies the apply-to-all checkbox state into the cancelled flag on the conflict handler's
 * callback, which the Keep, Overwrite and Skip listeners read to apply one choice to every
 * remaining conflict.
 */
package com.cn21.ecloud.activity;

import android.widget.CompoundButton;

class ApplyAllCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
	final BatchCallback.ConflictHandler conflictHandler;

	ApplyAllCheckedListener2(BatchCallback.ConflictHandler conflictHandler) {
		this.conflictHandler = conflictHandler;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		conflictHandler.callback.cancelled = isChecked;
	}
}
