/*
 * When the header popup closes, this resets the activity window's alpha to 1.0, which is fully
 * opaque. It writes the params back with setAttributes so the change takes effect.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.WindowManager;
import android.widget.PopupWindow;

class TransferingPopupDismissListener implements PopupWindow.OnDismissListener {
    final TransferingFileFragment.HeaderCallback holder;

    TransferingPopupDismissListener(TransferingFileFragment.HeaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.holder.fragment.getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        this.holder.fragment.getActivity().getWindow().setAttributes(params);
    }
}
