/*
 * When the header popup closes, this restores the activity window's alpha to 1.0, which is fully
 * opaque. The params are written back with setAttributes because changing the returned object
 * alone does not apply them.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.WindowManager;
import android.widget.PopupWindow;

class TransferUploadedPopupDismissListener implements PopupWindow.OnDismissListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedPopupDismissListener(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.holder.fragment.getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        this.holder.fragment.getActivity().getWindow().setAttributes(params);
    }
}
