package com.cn21.ecloud.ui;

import android.view.View;

/**
 * Cancels the owning dialog, the same as pressing back when it is cancelable.
 */
class CancelClickListener implements View.OnClickListener {

    final ProgressDialog2 dialog;

    CancelClickListener(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
