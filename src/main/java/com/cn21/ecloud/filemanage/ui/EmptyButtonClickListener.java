package com.cn21.ecloud.filemanage.ui;

import android.view.View;

/**
 * Reloads the list and shows the loading state.
 */
class EmptyButtonClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    EmptyButtonClickListener(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshWithLoading();
    }
}
