/*
 * Confirms a member removal. It closes the dialog, then asks the activity to remove the member
 * using the id and list position captured at construction.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DeleteMemberConfirmListener implements View.OnClickListener
{
    final AllFamilyMemberActivity activity;
    final ConfirmDialog dialog;
    final long memberId;
    final int position;

    DeleteMemberConfirmListener( AllFamilyMemberActivity activity, ConfirmDialog dialog, long userId, int position )
    {
        this.activity = activity;
        this.dialog = dialog;
        this.memberId = userId;
        // The position is captured when the dialog is built and is passed on together with the id.
        this.position = position;
    }

    @Override
    public void onClick( View v )
    {
        dialog.dismiss();
        activity.removeMember( memberId, position );
    }
}
