/*
 * Closes the given ConfirmDialog on every click, without the debouncing base class that
 * DismissClickListener uses; no activity state is changed.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final FileSearchActivity activity;
    final ConfirmDialog dialog;

    DismissDialogClickListener(FileSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
