/*
 * Handles a debounced tap by passing only the first selected photo to the activity's
 * addPhotoToAlbum.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

/**
 * Sets the first selected photo as the album cover.
 */
class AlbumPicsFirstPicClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsFirstPicClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        // get(0) throws if nothing is selected, so a tap here needs at least one selected photo.
        // Any further selected photos are ignored.
        List photoList = activity.picAdapter.getSelectedPhotos();
        activity.addPhotoToAlbum((PhotoFile) photoList.get(0));
    }
}
