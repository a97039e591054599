/*
 * Button handler whose only effect is to dismiss the confirm dialog it was built with; it takes no
 * further action on the bandwidth screen.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {

    final BindingBandWidthActivity bandwidthActivity;
    final ConfirmDialog dialog;

    DialogDismissClickListener(BindingBandWidthActivity activity, ConfirmDialog dialog) {
        this.bandwidthActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
