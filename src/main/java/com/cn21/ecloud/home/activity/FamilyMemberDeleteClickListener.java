/*
 * Confirm button of the remove-member dialog on the family info screen: dismisses the dialog, asks
 * the activity to remove the member with the captured id at the captured position, then logs that
 * id.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.ui.ConfirmDialog;

class FamilyMemberDeleteClickListener implements View.OnClickListener {
    final FamilyInfoActivity activity;

    final ConfirmDialog dialog;

    final long arg;

    final int position;

    FamilyMemberDeleteClickListener(FamilyInfoActivity activity, ConfirmDialog dialog, long arg, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.arg = arg;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.removeMember(arg, position);
        Logger2.i("TAG", "要删除的成员Id: " + arg);
    }

}
