/*
 * Click handler that closes the confirm dialog passed at construction and leaves the file list and
 * fragment state alone.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogListener implements View.OnClickListener {
    final PicFileFragment picFragment;
    final ConfirmDialog confirmDialog;

    DismissDialogListener(PicFileFragment fragment, ConfirmDialog dialog) {
        picFragment = fragment;
        confirmDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is dismissed; this button starts no download or delete.
        confirmDialog.dismiss();
    }
}
