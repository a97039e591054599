/*
 * When the move progress dialog is cancelled, closes it and calls onFileListEncrypted with
 * cancelled true and null list and items; in FileOpListener that only clears the more-menu.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

class MoveCancelListener implements DialogInterface.OnCancelListener {
    final MoveFileTask task;

    MoveCancelListener(MoveFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        task.parent.activity.operateListener.onFileListEncrypted(true, null, null);
    }
}
