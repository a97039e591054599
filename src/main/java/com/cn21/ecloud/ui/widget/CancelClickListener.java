/*
 * Default handler for the sheet's cancel button when no custom cancel listener is set: a tap only
 * dismisses the owning sheet.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog2 this$0;

    CancelClickListener(ConfirmDialog2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.dismiss();
    }
}
