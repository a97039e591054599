package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The footer's delete button: deletes the checked tasks and leaves edit mode. */
class DeleteClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    DeleteClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        RemoteDownloadFragment fragment = controller.fragment();
        fragment.deleteTasks(fragment.adapter.getSelectedTasks());
        fragment.exitEditMode();
    }
}
