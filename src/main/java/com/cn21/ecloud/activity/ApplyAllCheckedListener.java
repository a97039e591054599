package com.cn21.ecloud.activity;

import android.widget.CompoundButton;

/**
 * Keeps the shared apply-to-all flag equal to the checkbox state; the click listeners read it and
 * then clear it. Serves the conflict handlers of both BatchTaskListener and BatchCallback.
 */
class ApplyAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BatchTaskListener.ConflictHandler handler;
	final BatchCallback.ConflictHandler conflictHandler;

    ApplyAllCheckedListener(BatchTaskListener.ConflictHandler handler) {
        this.handler = handler;
        this.conflictHandler = null;
    }

	ApplyAllCheckedListener(BatchCallback.ConflictHandler conflictHandler) {
		this.handler = null;
		this.conflictHandler = conflictHandler;
	}

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (handler != null) {
            handler.listener.cancelled = isChecked ? true : false;
        } else {
            conflictHandler.callback.cancelled = isChecked;
        }
    }
}
