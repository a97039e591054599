/*
 * A plain click handler that closes a confirm dialog tied to the transfer list worker.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final TransferingListWorker worker;
    final ConfirmDialog dialog;

    DismissDialogClickListener(TransferingListWorker worker, ConfirmDialog dialog) {
        this.worker = worker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks make a click on an absent or already hidden dialog do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
