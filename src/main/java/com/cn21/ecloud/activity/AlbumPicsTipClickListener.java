/*
 * On a click, opens the feedback screen from the album photo screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AlbumPicsTipClickListener implements View.OnClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsTipClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(activity);
    }
}
