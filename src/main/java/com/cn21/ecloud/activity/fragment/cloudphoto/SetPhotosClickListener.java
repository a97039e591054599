/*
 * Opens the time wheel picker for the unknown-time worker's selection only when at most 200 photos
 * are selected; otherwise a toast states the limit.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class SetPhotosClickListener implements View.OnClickListener{
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    SetPhotosClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Only the count is kept here; the list is fetched again when the picker is shown.
        int size = adapter.fragment.worker.getSelectedPhotos().size();

        if (size > 200)
            CommonUtils.showToast(adapter.fragment.getContext(), String.format("单次最多只能设置%d张照片哦~", 200));
        else
            adapter.fragment.showWheelPicker(adapter.fragment.worker.getSelectedPhotos());
    }
}
