/*
 * Cancel callback for the move progress dialog. It first leaves the fragment's edit mode through
 * the task's click listener and then dismisses the dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class MoveCancelListener implements DialogInterface.OnCancelListener {

    final MoveFileTask task;

    @Override
    public void onCancel(DialogInterface dialog) {
        task.clickListener.fragment.exitEditMode();
        dialog.dismiss();
    }

    MoveCancelListener(MoveFileTask movefiletask) {
        super();
        task = movefiletask;
    }
}
