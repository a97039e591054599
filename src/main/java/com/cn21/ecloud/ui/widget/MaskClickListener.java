/*
 * Handles taps on the dimmed area while the sheet is cancelable: it notifies onCancelListener,
 * passing null as the dialog, then dismisses the sheet.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class MaskClickListener implements View.OnClickListener {
    final ConfirmDialog2 this$0;

    MaskClickListener(ConfirmDialog2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.onCancelListener != null) {
            this$0.onCancelListener.onCancel(null);
        }
        this$0.dismiss();
    }
}
