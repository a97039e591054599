/*
 * On any click, only hides the add-picture screen's loading view; nothing is reloaded.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class AddPicRefreshListener implements View.OnClickListener {
    final AddPicToAlbumActivity activity;

    AddPicRefreshListener(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLoading();
    }
}
