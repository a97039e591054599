package com.cn21.ecloud.activity;

import android.widget.CompoundButton;

/**
 * Keeps the shared apply-to-all flag equal to the checkbox state; the click listeners read it and
 * then clear it.
 */
class ApplyAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BatchTaskListener.ConflictHandler handler;

    ApplyAllCheckedListener(BatchTaskListener.ConflictHandler handler) {
        this.handler = handler;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        handler.listener.cancelled = isChecked ? true : false;
    }
}
