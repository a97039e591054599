/*
 * Handles the delete button for the personal photo list: it opens the delete menu for listWorker's
 * selection unless more than 200 photos are selected.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeletePhotosClickListener implements View.OnClickListener{
    final PersonalPhotoFragment.PhotoMenuProvider adapter;

    DeletePhotosClickListener(PersonalPhotoFragment.PhotoMenuProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        List<PhotoFile> selected = adapter.fragment.listWorker.getSelectedPhotos();

        // 200 passes. At 201 only the per-delete limit toast shows, and the selection and edit
        // mode are left untouched.
        if (selected.size() > 200)
            CommonUtils.showToast(adapter.fragment.getContext(), String.format("单次最多只能删除%d张照片哦~", 200));
        else
            adapter.fragment.showDeleteMenu(selected);
    }
}
