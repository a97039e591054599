/*
 * Cancels the album rename task when its loading dialog is cancelled; AlbumRenameTask.onPreExecute
 * attaches this listener to that dialog.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class AlbumRenameCancelListener implements DialogInterface.OnCancelListener {

    final AlbumRenameTask renameTask;

    AlbumRenameCancelListener(AlbumRenameTask renameTask) {
        this.renameTask = renameTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        renameTask.cancel();
    }
}
