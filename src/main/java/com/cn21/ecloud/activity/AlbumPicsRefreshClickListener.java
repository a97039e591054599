/*
 * On a click, opens the feedback screen and then hides the loading view on the album photo screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AlbumPicsRefreshClickListener implements View.OnClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsRefreshClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(activity);
        activity.hideLoading();
    }
}
