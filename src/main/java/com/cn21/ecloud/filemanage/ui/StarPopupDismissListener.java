/*
 * Sets the activity window's alpha back to 1 when the action bar's popup closes.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class StarPopupDismissListener implements PopupWindow.OnDismissListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarPopupDismissListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = shareBinder.fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        // The changed attributes must be passed back through setAttributes before the window
        // applies them.
        shareBinder.fragment.getActivity().getWindow().setAttributes(lp);
    }
}
