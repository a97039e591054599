package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The footer's pause button: pauses the checked tasks and leaves edit mode. */
class PauseClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    PauseClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        RemoteDownloadFragment fragment = controller.fragment();
        fragment.pauseTasks(fragment.adapter.getSelectedTasks());
        fragment.exitEditMode();
    }
}
