/*
 * Click handler that dismisses the confirm dialog passed in at construction and does nothing else;
 * the operator field goes unused here.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissClickListener2 implements View.OnClickListener {
    final FileSearchOperator activity;
    final ConfirmDialog dialog;

    DismissClickListener2(FileSearchOperator operator, ConfirmDialog confirmDialog) {
        this.activity = operator;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
