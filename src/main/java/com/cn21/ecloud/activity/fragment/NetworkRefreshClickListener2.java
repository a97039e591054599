/*
 * Retries from the network-error panel: it resets the shared page counter to 1 and reloads with
 * autofresh set, with repeat taps filtered by the debounced base class.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class NetworkRefreshClickListener2 extends DebouncedClickListener {
    final AlbumListFragment albumFragment;

    NetworkRefreshClickListener2(AlbumListFragment albumFragment) {
        super();
        this.albumFragment = albumFragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        albumFragment.pageIndex = 1;
        albumFragment.loadPage(albumFragment.pageIndex, true);
    }
}
