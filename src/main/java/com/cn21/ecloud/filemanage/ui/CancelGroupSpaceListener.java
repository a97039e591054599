/*
 * Cancel handler for the group-space cancellation progress dialog: when the dialog is cancelled it
 * leaves the fragment's edit mode, then dismisses the dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class CancelGroupSpaceListener implements DialogInterface.OnCancelListener {

    final CancelGroupSpaceTask owner;

    CancelGroupSpaceListener(CancelGroupSpaceTask task) {
        owner = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.fragment.exitEditMode();
        dialogInterface.dismiss();
    }
}
