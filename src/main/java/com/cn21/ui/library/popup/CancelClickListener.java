/*
 * Handles the cancel button: it clears the confirmed flag before dismissing, so the dismiss
 * handler reports a cancel.
 */
package com.cn21.ui.library.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PopupDialog popup;

    CancelClickListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.confirmed = false;
        popup.popupWindow.dismiss();
    }
}
