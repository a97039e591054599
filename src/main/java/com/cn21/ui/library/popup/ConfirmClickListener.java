/*
 * Handles the confirm button: it sets the confirmed flag before dismissing, so the dismiss handler
 * reports a confirm.
 */
package com.cn21.ui.library.popup;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final PopupDialog popup;

    ConfirmClickListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.confirmed = true;
        popup.popupWindow.dismiss();
    }
}
