/*
 * On any click, asks the add-picture activity to refresh its data, passing true to refreshData.
 */
package com.cn21.ecloud.activity;

import android.view.View;

/**
 * 重新加载图片列表
 */
class AddPicToggleListener implements View.OnClickListener {
    final AddPicToAlbumActivity activity;

    AddPicToggleListener(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshData(true);
    }
}
