/*
 * Cancels the chooser's file list load task when the loading dialog shown for it is cancelled.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class FileListLoadCancelListener implements DialogInterface.OnCancelListener {
    final FileListLoadTask task;

    FileListLoadCancelListener(FileListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
