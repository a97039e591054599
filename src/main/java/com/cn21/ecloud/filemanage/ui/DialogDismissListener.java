/*
 * Click handler that closes the given ConfirmDialog and does nothing else, so no file operation
 * follows from this button.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
    final GroupFileFragment fragment;
    final ConfirmDialog selectDialog;

    DialogDismissListener(GroupFileFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.selectDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.selectDialog.dismiss();
    }
}
