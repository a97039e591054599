/*
 * When the move task's loading dialog is cancelled, takes the fragment out of select mode and
 * dismisses the dialog.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.DialogInterface;

class MoveTaskCancelListener implements DialogInterface.OnCancelListener {
    final MoveFilesTask owner;

    MoveTaskCancelListener(MoveFilesTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.fragment.exitSelectMode();
        dialogInterface.dismiss();
    }
}
