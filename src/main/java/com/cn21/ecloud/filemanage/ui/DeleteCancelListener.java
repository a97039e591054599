/*
 * When the delete loading dialog is cancelled, this takes the picture fragment out of edit mode
 * and then dismisses the dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFileTask deleteTask;

    DeleteCancelListener(DeleteFileTask task) {
        deleteTask = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        deleteTask.picFragment.exitEditMode();
        dialog.dismiss();
    }
}
