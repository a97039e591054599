/*
 * Wraps a click handler so the ConfirmDialog closes first and the optional caller listener runs
 * afterwards, with the same behaviour as ConfirmDialogClickWrapper.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

final class ConfirmDialogClickWrapperAlt implements View.OnClickListener {
    final ConfirmDialog dialog;
    final View.OnClickListener listener;

    ConfirmDialogClickWrapperAlt(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the wrapped listener runs after the dialog is closed.
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
