/*
 * Handles the header add button for unknown-time photos: the worker's selection goes to the album
 * picker, and edit mode then ends.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class AddPhotosAndDismissClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    AddPhotosAndDismissClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        List<PhotoFile> selected = adapter.fragment.worker.getSelectedPhotos();

        // Exactly 200 photos passes. At 201 only the limit toast shows, and edit mode and the
        // selection stay as they are.
        if (selected.size() > 200)
            CommonUtils.showToast(adapter.fragment.getContext(), String.format("单次最多只能添加%d张照片哦~", 200));
        else {
            adapter.fragment.openAlbumPicker(selected);
            adapter.fragment.exitEditMode();
        }
    }
}
