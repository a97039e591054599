package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The title bar's more button opens the right menu. */
class MoreClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    MoreClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showRightMenu();
    }
}
