/*
 * Runs on every popup close: it restores full window brightness, then calls onConfirm if the
 * confirm button set the flag and onCancel otherwise.
 */
package com.cn21.ui.library.popup;

import android.app.Activity;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final PopupDialog popup;
    final Activity activity;

    DismissListener(PopupDialog popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        popup.restoreAlpha(activity);
        if (popup.confirmed) {
            // Resetting the flag keeps a later dismissal of the same dialog from reporting a stale
            // confirm.
            popup.confirmed = false;
            if (popup.listener != null)
                popup.listener.onConfirm();
        } else {
            if (popup.listener != null)
                popup.listener.onCancel();
        }
    }
}
