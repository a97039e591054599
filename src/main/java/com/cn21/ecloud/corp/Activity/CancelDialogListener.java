/*
 * Click handler that only dismisses the given ConfirmDialog, so pressing it closes the dialog
 * without starting any file action.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CancelDialogListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final ConfirmDialog dialog;

    CancelDialogListener(CorpFileSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
