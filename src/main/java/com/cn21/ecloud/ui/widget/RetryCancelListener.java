/*
 * When the retry loading dialog is cancelled, this resets the album panel, then cancels the retry
 * task, which also dismisses the dialog.
 */
package com.cn21.ecloud.ui.widget;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnCancelListener {

    final AlbumRetryTask task;

    RetryCancelListener(AlbumRetryTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.panel.reset();
        task.cancel();
    }
}
