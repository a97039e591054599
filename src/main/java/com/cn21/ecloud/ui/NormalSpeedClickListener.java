package com.cn21.ecloud.ui;

import android.view.View;

/**
 * The normal-speed choice of VerticalItemConfirmDialog: closes the dialog, then hands the click on.
 */
class NormalSpeedClickListener implements View.OnClickListener {

    final VerticalItemConfirmDialog dialog;
    final View.OnClickListener listener;

    NormalSpeedClickListener(VerticalItemConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
