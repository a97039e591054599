/*
 * On a click, reloads the album photo list by passing true to reloadList.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class AlbumPicsShowSelectClickListener implements View.OnClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsShowSelectClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadList(true);
    }
}
