/*
 * Plain, non-debounced click handler that removes the album list fragment's error header, so each
 * tap calls removeErrorHeader again.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class AlbumListFragmentHideTipClick implements View.OnClickListener {
    final AlbumListFragment albumListFragment;

    AlbumListFragmentHideTipClick(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onClick(View v) {
        albumListFragment.removeErrorHeader();
    }
}
