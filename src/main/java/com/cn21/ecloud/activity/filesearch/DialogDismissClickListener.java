/*
 * Click handler that only dismisses the confirm dialog it holds; the stored operator reference is
 * never read by the click.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final FileSearchOperator activity;
    final ConfirmDialog dialog;

    DialogDismissClickListener(FileSearchOperator operator, ConfirmDialog confirmDialog) {
        this.activity = operator;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
