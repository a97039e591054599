/*
 * Closes the update prompt for the non-forced later button, and skips the call when no dialog was
 * given.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

final class SafeDismissClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    SafeDismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
