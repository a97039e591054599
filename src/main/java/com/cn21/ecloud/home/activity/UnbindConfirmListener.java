/*
 * Debounced confirm handler for the gateway unbind dialog: it dismisses the activity's
 * confirmDialog first and then starts unbindDevice.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class UnbindConfirmListener extends DebouncedClickListener {
    final GatewayAttributeActivity activity;

    UnbindConfirmListener(GatewayAttributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        this.activity.confirmDialog.dismiss();
        this.activity.unbindDevice();
    }
}
