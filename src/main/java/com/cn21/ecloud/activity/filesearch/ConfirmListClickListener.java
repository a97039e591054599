/*
 * Confirm-button handler that passes the selected items captured when the dialog was built to the
 * operator's encryptFiles, then dismisses the dialog after that call returns.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ConfirmListClickListener implements View.OnClickListener {
    final FileSearchOperator activity;
    final List items;
    final ConfirmDialog dialog;

    ConfirmListClickListener(FileSearchOperator operator, List selectedItems, ConfirmDialog confirmDialog) {
        this.activity = operator;
        this.items = selectedItems;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        activity.encryptFiles(this.items);
        this.dialog.dismiss();
    }
}
