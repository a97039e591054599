/*
 * Reloads the album list from page 1 with autofresh set on every tap of the retry button; unlike
 * the network retry, it is not debounced.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
    final AlbumListFragment albumFragment;

    RefreshClickListener3(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public void onClick(View v) {
        albumFragment.pageIndex = 1;
        albumFragment.loadPage(albumFragment.pageIndex, true);
    }
}
