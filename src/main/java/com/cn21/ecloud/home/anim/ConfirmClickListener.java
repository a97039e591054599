/*
 * On a confirm click, starts the popup's dismissal first and then notifies its callback if one is
 * set.
 */
package com.cn21.ecloud.home.anim;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final EnjoyPackPopup popup;

    ConfirmClickListener(EnjoyPackPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.onConfirm();
        }
    }
}
