/*
 * Confirm button of the delete-member dialog: closes the dialog, asks the activity to delete the
 * member with the captured id at the captured list position, then logs that id.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ConfirmDeleteMemberClickListener extends DebouncedClickListener {
    final DeleteFamilyMemberActivity activity;

    final ConfirmDialog2 dialog;

    /**
     * arg is logged as the id of the member to delete; position is that member's row index in the
     * activity's list.
     */
    final long arg;

    final int position;

    ConfirmDeleteMemberClickListener(DeleteFamilyMemberActivity activity, ConfirmDialog2 dialog, long arg, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.arg = arg;
        this.position = position;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
        activity.deleteMember(arg, position);
        Logger2.i("TAG", "要删除的成员Id: " + arg);
    }

}
