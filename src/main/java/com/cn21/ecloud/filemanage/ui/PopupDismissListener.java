/*
 * When the popup window closes, this sets the activity window's alpha back to 1.0. The attributes
 * are fetched, changed and passed back through setAttributes, because the window only applies new
 * layout params when they are set on it.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutparams = host.fragment.getActivity().getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        host.fragment.getActivity().getWindow().setAttributes(layoutparams);
    }

    PopupDismissListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
