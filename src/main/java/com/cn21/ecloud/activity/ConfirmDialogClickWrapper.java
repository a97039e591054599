/*
 * Wraps a button handler so the ConfirmDialog closes before the optional caller listener runs,
 * which spares each handler from dismissing the dialog itself.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

final class ConfirmDialogClickWrapper implements View.OnClickListener {
    final ConfirmDialog dialog;
    final View.OnClickListener listener;

    ConfirmDialogClickWrapper(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // A null listener turns the button into a plain close action.
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
