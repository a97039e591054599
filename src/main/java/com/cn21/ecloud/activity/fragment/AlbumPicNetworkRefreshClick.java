/*
 * Debounced handler for the network refresh button that calls refresh(true), restarting from the
 * quick first page with focRefresh set.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumPicNetworkRefreshClick extends DebouncedClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicNetworkRefreshClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onNoMultiClick(View v) {
        albumPicFragment.refresh(true);
    }
}
