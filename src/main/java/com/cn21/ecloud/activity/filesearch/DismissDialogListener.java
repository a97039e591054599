/*
 * Click listener that only dismisses the confirm dialog it was built with.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogListener implements View.OnClickListener {
    /**
     * Stored but not read by onClick.
     */
    final FileSearchActivity fileSearchActivity;
    final ConfirmDialog dialog;

    DismissDialogListener(FileSearchActivity activity, ConfirmDialog dialog) {
        this.fileSearchActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
