/*
 * Cancels the save-to-personal task whenever its loading dialog is cancelled, so dismissing that
 * dialog also stops the work.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final SaveAsPrivateTask task;

    CancelTaskListener(SaveAsPrivateTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
