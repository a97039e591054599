package com.cn21.ecloud.home.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** Undims the window when the right menu closes. */
class MenuDismissListener implements PopupWindow.OnDismissListener {
    final RemoteDownloadFragment.MenuController controller;

    MenuDismissListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        if (controller.fragment().getActivity() == null) {
            return;
        }
        WindowManager.LayoutParams lp = controller.fragment().getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        controller.fragment().getActivity().getWindow().setAttributes(lp);
    }
}
