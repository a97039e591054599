/*
 * Confirm-button handler for the sensitive-word dialog that RenameFolderCallback shows; a click
 * only dismisses that dialog and leaves the callback reference untouched.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class RenameErrorDismissListener implements View.OnClickListener {

    final RenameFolderCallback owner;
    final ConfirmDialog dialog;

    RenameErrorDismissListener(RenameFolderCallback callback, ConfirmDialog dialog) {
        owner = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
