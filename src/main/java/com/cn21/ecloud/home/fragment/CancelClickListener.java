package com.cn21.ecloud.home.fragment;

import android.view.View;

/** Cancel in the select header leaves edit mode. */
class CancelClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    CancelClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.fragment().exitEditMode();
    }
}
