/*
 * On a debounced tap, passes the currently selected photos to the activity's setShootTime.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class AlbumPicsMenuActionFourClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsMenuActionFourClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The selection is read at tap time and passed on without a size check, so an empty list
        // reaches the activity unchanged.
        List photoFileList = activity.picAdapter.getSelectedPhotos();
        activity.setShootTime(photoFileList);
    }
}
