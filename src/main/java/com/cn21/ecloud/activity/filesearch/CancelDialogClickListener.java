/*
 * Click handler that only dismisses the confirm dialog it was built with; the stored operator is
 * kept but is not used by the click.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final FileSearchOperator activity;
    final ConfirmDialog dialog;

    CancelDialogClickListener(FileSearchOperator operator, ConfirmDialog confirmDialog) {
        this.activity = operator;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
