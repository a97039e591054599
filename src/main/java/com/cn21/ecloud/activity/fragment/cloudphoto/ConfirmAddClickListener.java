/*
 * Reads the worker's current selection through the header provider and hands it, with no size
 * limit, to the fragment's download confirmation dialog.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class ConfirmAddClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    ConfirmAddClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showDownloadConfirm(adapter.fragment.worker.getSelectedPhotos());
    }
}
