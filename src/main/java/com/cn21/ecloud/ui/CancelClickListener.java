/*
 * Click handler that cancels the dialog given to it; ProgressDialog2 uses it for its cancel
 * button.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
