/*
 * On a debounced click, calls uploadPhotos on the album pictures activity and does nothing else.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumPicsEditListener extends DebouncedClickListener {
    final AlbumPicsActivity activity;

    AlbumPicsEditListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.uploadPhotos();
    }
}
