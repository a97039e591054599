/*
 * Handles the add button for the personal photo list: listWorker's selection is sent to the album
 * picker, and edit mode then ends.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class AddPhotosClickListener implements View.OnClickListener {
    final PersonalPhotoFragment.PhotoMenuProvider adapter;

    AddPhotosClickListener(PersonalPhotoFragment.PhotoMenuProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        List<PhotoFile> selected = adapter.fragment.listWorker.getSelectedPhotos();

        // At 200 photos the selection goes through. At 201 only a toast quoting the 200 limit
        // appears, and edit mode stays on.
        if (selected.size() > 200)
            CommonUtils.showToast(adapter.fragment.getContext(), String.format("单次最多只能添加%d张照片哦~", 200));
        else {
            adapter.fragment.openAlbumPicker(selected);
            adapter.fragment.exitEditMode();
        }
    }
}
