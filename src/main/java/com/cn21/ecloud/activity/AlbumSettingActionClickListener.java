/*
 * On a debounced tap, asks the settings activity to delete the album it is showing, identified by
 * its albumId.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumSettingActionClickListener extends DebouncedClickListener {

    final AlbumSettingActivity activity;

    AlbumSettingActionClickListener(AlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.deleteAlbum(activity.album.albumId);
    }

}
