/*
 * Copies the checkbox state into handler.listener.cancelled each time it changes, so the next
 * conflict choice can be applied to the rest of the list.
 */
package com.cn21.ecloud.activity;

import android.widget.CompoundButton;

class ApplyAllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BatchTaskListener.ConflictHandler handler;

    ApplyAllCheckedChangeListener(BatchTaskListener.ConflictHandler handler) {
        this.handler = handler;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        handler.listener.cancelled = isChecked ? true : false;
    }
}
