/*
 * On a debounced tap, passes the currently selected photos to the activity's
 * removePhotosFromAlbum.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class AlbumPicsMenuActionThreeClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsMenuActionThreeClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The selection is read at tap time and passed on without a size check, so an empty list
        // reaches the activity unchanged.
        List photoFileList = activity.picAdapter.getSelectedPhotos();
        activity.removePhotosFromAlbum(photoFileList);
    }
}
