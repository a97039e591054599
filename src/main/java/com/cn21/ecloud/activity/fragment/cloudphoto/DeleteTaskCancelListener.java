/*
 * When the deletion loading dialog is cancelled, takes the owning task's fragment out of select
 * mode and dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.DialogInterface;

class DeleteTaskCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFilesTask3 owner;

    DeleteTaskCancelListener(DeleteFilesTask3 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.fragment.exitSelectMode();
        dialogInterface.dismiss();
    }
}
