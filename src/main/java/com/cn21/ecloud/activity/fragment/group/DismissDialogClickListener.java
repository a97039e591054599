package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

/**
 * Closes the owner's confirm dialog, which must already exist when the click arrives.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final GroupSettingFragment owner;

    DismissDialogClickListener(GroupSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.dismiss();
    }
}
