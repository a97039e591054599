/*
 * Cancels its AlbumLoadTask when that task's loading dialog is cancelled; the task then dismisses
 * the dialog.
 */
package com.cn21.ecloud.album.loader;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final AlbumLoadTask task;

    ProgressCancelListener(AlbumLoadTask albumLoadTask) {
        this.task = albumLoadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
