/*
 * Closes the given custom dialog when the base listener calls onNoMultiClick; the transfer list
 * worker is stored alongside but this handler only dismisses the dialog.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CancelDialogClickListener extends DebouncedClickListener {
    final TransferingListWorker worker;
    final CustomDialog dialog;

    CancelDialogClickListener(TransferingListWorker worker, CustomDialog dialog) {
        this.worker = worker;
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
    }
}
