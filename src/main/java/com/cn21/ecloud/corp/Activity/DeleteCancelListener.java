/*
 * Cancel handler for the delete loading dialog that dismisses the dialog; this handler itself does
 * not stop the delete task.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFilesTask task;

    DeleteCancelListener(DeleteFilesTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
