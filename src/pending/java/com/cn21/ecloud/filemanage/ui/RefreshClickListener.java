package com.cn21.ecloud.filemanage.ui;

import android.view.View;

/**
 * Reloads the list and shows the loading state.
 */
class RefreshClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    RefreshClickListener(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshWithLoading();
    }
}
