/*
 * Confirm-button handler that dismisses the dialog shown after broadband account verification
 * fails, leaving the user on the form.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissVerifyFailedListener implements View.OnClickListener {

    final BindingBandWidthCallback bindingCallback;
    final ConfirmDialog dialog;

    DismissVerifyFailedListener(BindingBandWidthCallback callback, ConfirmDialog _dialog) {
        bindingCallback = callback;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
