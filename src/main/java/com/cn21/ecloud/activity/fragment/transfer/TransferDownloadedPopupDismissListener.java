/*
 * When the header popup closes, this sets the activity window's alpha back to 1.0, which is fully
 * opaque. setAttributes must be called again because editing the returned params alone does not
 * apply them.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.WindowManager;
import android.widget.PopupWindow;

class TransferDownloadedPopupDismissListener implements PopupWindow.OnDismissListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedPopupDismissListener(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.holder.fragment.getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        this.holder.fragment.getActivity().getWindow().setAttributes(params);
    }
}
