/*
 * On a click, only hides the loading view on the album photo screen and starts no reload.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class AlbumPicsRetryClickListener implements View.OnClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsRetryClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLoading();
    }
}
