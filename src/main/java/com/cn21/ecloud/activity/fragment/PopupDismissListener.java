/*
 * Restores the host activity's window to full opacity when the header's popup is dismissed. It
 * writes alpha 1.0 into the window's layout attributes and then sets them back, which is what
 * applies the change.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    PopupDismissListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        // popwin消失后
        WindowManager.LayoutParams lp = holder.ownerFragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        holder.ownerFragment.getActivity().getWindow().setAttributes(lp);
    }
}
