/*
 * Confirm-button listener that only closes the dialog it was built with; the share-link task uses
 * it for its one-button warning.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDismissListener implements View.OnClickListener {
    final CreateShareLinkTask task;
    final ConfirmDialog dialog;

    ConfirmDismissListener(CreateShareLinkTask task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
