package com.cn21.ecloud.home.fragment;

import android.view.View;

/** The empty view's button loads the task list again. */
class EmptyButtonClickListener implements View.OnClickListener {
    final RemoteDownloadFragment fragment;

    EmptyButtonClickListener(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTasks(fragment.deviceId, 1, fragment.pageSize);
    }
}
