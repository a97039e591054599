package com.cn21.ecloud.activity;

import android.widget.CompoundButton;

/**
 * The apply-to-all checkbox writes into the shared cancelled flag that the choice listeners read
 * and reset.
 */
class ApplyAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BatchCallback.ConflictHandler conflictHandler;

	ApplyAllCheckedListener(BatchCallback.ConflictHandler conflictHandler) {
		this.conflictHandler = conflictHandler;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		conflictHandler.callback.cancelled = isChecked;
	}
}
