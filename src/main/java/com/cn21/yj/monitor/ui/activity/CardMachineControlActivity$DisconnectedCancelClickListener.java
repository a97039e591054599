/*
 * Click handler that only dismisses the ConfirmDialog handed to its constructor. It changes
 * nothing in the activity, so pressing the button simply closes the dialog.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;

class CardMachineControlActivity$DisconnectedCancelClickListener implements View.OnClickListener {
    final CardMachineControlActivity activity;
    final ConfirmDialog dialog;

    CardMachineControlActivity$DisconnectedCancelClickListener(CardMachineControlActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
