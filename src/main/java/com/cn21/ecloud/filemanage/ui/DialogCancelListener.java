/*
 * Cancel button handler for a ConfirmDialog that only dismisses it, leaving the selection and the
 * fragment's state as they were.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogCancelListener implements View.OnClickListener {
    final GroupFileFragment fragment;
    final ConfirmDialog selectDialog;

    DialogCancelListener(GroupFileFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.selectDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.selectDialog.dismiss();
    }
}
