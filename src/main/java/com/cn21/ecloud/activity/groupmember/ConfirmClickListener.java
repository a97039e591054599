/*
 * Debounced click handler for a confirm button in GroupMemberInfoActivity: it closes the
 * activity's confirmDialog and then hands the confirmation to the activity's controller through
 * onConfirmed.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ConfirmClickListener extends DebouncedClickListener {
    final GroupMemberInfoActivity activity;

    ConfirmClickListener(GroupMemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.confirmDialog.dismiss();
        activity.controller.onConfirmed();
    }
}
