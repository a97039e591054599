/*
 * Confirm-button handler for the sensitive-word dialog raised by the group-creation callback; it
 * only dismisses that dialog and never reads the stored callback.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissCreateFolderClickListener implements View.OnClickListener {
    final CreateFolderGroupCallback callback;
    final ConfirmDialog dialog;

    DismissCreateFolderClickListener(CreateFolderGroupCallback createCallback, ConfirmDialog confirmDialog) {
        this.callback = createCallback;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
