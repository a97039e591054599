/*
 * Confirm-button handler that first closes the dialog and then passes the selected items captured
 * at construction to the operator's decryptFiles, so the dialog is gone before that work starts.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ConfirmDeleteClickListener2 implements View.OnClickListener {
    final FileSearchOperator activity;
    final ConfirmDialog dialog;
    final List items;

    ConfirmDeleteClickListener2(FileSearchOperator operator, ConfirmDialog confirmDialog, List selectedItems) {
        this.activity = operator;
        this.dialog = confirmDialog;
        this.items = selectedItems;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.decryptFiles(this.items);
    }
}
