package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The menu's select entry enters edit mode. */
class SelectMenuItemListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    SelectMenuItemListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.fragment().enterEditMode();
        controller.updateSelectionBar();
        controller.dismissRightMenu();
    }
}
