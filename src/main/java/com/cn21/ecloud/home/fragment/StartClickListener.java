package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The footer's start button: starts the checked tasks and leaves edit mode. */
class StartClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    StartClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        RemoteDownloadFragment fragment = controller.fragment();
        fragment.startTasks(fragment.adapter.getSelectedTasks());
        fragment.exitEditMode();
    }
}
