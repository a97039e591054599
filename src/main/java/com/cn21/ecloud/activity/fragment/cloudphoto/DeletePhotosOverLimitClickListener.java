/*
 * Applies the same 200-photo delete check to the unknown-time worker's selection before the
 * fragment's delete menu is shown.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeletePhotosOverLimitClickListener implements View.OnClickListener{
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    DeletePhotosOverLimitClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        List<PhotoFile> selected = adapter.fragment.worker.getSelectedPhotos();

        // At 201 or more the menu never opens, and the toast quotes the 200 limit.
        if (selected.size() > 200)
            CommonUtils.showToast(adapter.fragment.getContext(), String.format("单次最多只能删除%d张照片哦~", 200));
        else
            adapter.fragment.showDeleteMenu(selected);
    }
}
