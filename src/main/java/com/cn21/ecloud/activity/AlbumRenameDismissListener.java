/*
 * Closes the sensitive-word ConfirmDialog that AlbumRenameTask shows after a failed update; it
 * keeps the task reference but acts only on the dialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class AlbumRenameDismissListener implements View.OnClickListener {

    final AlbumRenameTask renameTask;
    final ConfirmDialog dialog;

    AlbumRenameDismissListener(AlbumRenameTask renameTask, ConfirmDialog dialog) {
        this.renameTask = renameTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
