/*
 * On a debounced tap, passes the currently selected photos to the activity's showMoreMenu.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class AlbumPicsMenuActionFiveClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsMenuActionFiveClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The selection is read at tap time and passed on without a size check, so an empty list
        // reaches the activity unchanged.
        List photoFileList = activity.picAdapter.getSelectedPhotos();
        activity.showMoreMenu(photoFileList);
    }
}
