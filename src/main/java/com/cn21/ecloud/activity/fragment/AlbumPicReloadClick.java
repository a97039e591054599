/*
 * updateLayoutState attaches this debounced handler to the empty view's button after a failed
 * load. It calls refresh(true) to start over.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumPicReloadClick extends DebouncedClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicReloadClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onNoMultiClick(View v) {
        albumPicFragment.refresh(true);
    }
}
