/*
 * When a FileRenameTask's loading dialog is cancelled while the activity is still running, closes
 * it and reports an error to the rename callback. The exception passed is null unless the task has
 * already failed.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class FileRenameDialogCancelListener implements DialogInterface.OnCancelListener{

    final FileRenameTask task;

    FileRenameDialogCancelListener(FileRenameTask task){
        this.task = task;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != task.outer.activity && !task.outer.activity.isFinishing()) {
            if (null != task.progressDialog) {
                task.progressDialog.dismiss();
            }
            if (null != task.outer.listener) {
                task.outer.listener.onError(task.exception);
            }
        }
    }
}
