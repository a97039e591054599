/*
 * Click handler that, whatever view was clicked, opens the feedback screen through CommonUtils on
 * behalf of the add-picture activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddPicCameraListener implements View.OnClickListener {
    final AddPicToAlbumActivity activity;

    AddPicCameraListener(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
    }
}
