/*
 * On any click, opens the feedback screen for the add-picture activity and then hides its loading
 * view, in that order.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddPicCameraRefreshListener implements View.OnClickListener {
    final AddPicToAlbumActivity activity;

    AddPicCameraRefreshListener(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
        activity.hideLoading();
    }
}
