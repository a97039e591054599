package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Sets pendingAction to 1 (move, carried out by AlbumPicsDismissListener) and nothing else. No view is refreshed here.
 */
class AlbumPicsNormalModeListener extends DebouncedClickListener {
    final AlbumPicsActivity activity;

    AlbumPicsNormalModeListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.pendingAction = 1;
    }
}
