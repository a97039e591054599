/*
 * When the delete progress dialog is cancelled, this clears the search activity's selection and
 * then dismisses the dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFileTask deleteTask;

    DeleteCancelListener(DeleteFileTask deleteFileTask) {
        this.deleteTask = deleteFileTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.deleteTask.fileSearchActivity.resetSelection();
        dialog.dismiss();
    }
}
