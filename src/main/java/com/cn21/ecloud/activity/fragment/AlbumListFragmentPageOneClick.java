/*
 * Debounced click handler that sends the album list fragment back to its first page and loads it.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumListFragmentPageOneClick extends DebouncedClickListener {
    final AlbumListFragment albumListFragment;

    AlbumListFragmentPageOneClick(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onNoMultiClick(View v) {
        // The fragment's shared pageIndex is reset before the request, so its page counter matches
        // the page being loaded.
        albumListFragment.pageIndex = 1;
        albumListFragment.loadPage(albumListFragment.pageIndex, true);
    }
}
