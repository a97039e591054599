/*
 * OK-button handler for the dialog that RenameFolderCallback shows for one server error reason; a
 * click only closes that dialog.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class RenameDialogDismissListener implements View.OnClickListener {
    final RenameFolderCallback callback;
    final ConfirmDialog dialog;

    RenameDialogDismissListener(RenameFolderCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
