package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Sets pendingAction to 2 (remove, carried out by AlbumPicsDismissListener) and nothing else. No view is refreshed here.
 */
class AlbumPicsSelectModeListener extends DebouncedClickListener {
    final AlbumPicsActivity activity;

    AlbumPicsSelectModeListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.pendingAction = 2;
    }
}
