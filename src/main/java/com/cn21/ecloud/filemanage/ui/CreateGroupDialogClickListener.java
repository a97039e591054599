/*
 * Confirm-button handler for the sensitive-word error dialog that CreateGroupTask shows; a click
 * only dismisses that dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CreateGroupDialogClickListener implements View.OnClickListener {

    final CreateGroupTask owner;
    final ConfirmDialog dialog;

    CreateGroupDialogClickListener(CreateGroupTask task, ConfirmDialog dialog) {
        owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
