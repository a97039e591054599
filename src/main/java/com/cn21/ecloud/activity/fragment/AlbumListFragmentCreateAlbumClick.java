/*
 * Debounced click handler that starts the album-creation screen, using the album list fragment's
 * activity as the Intent context and launching it through the fragment.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.CreateAlbumActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumListFragmentCreateAlbumClick extends DebouncedClickListener {
    final AlbumListFragment albumListFragment;

    AlbumListFragmentCreateAlbumClick(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onNoMultiClick(View v) {
        Intent i = new Intent(albumListFragment.getActivity(), CreateAlbumActivity.class);
        albumListFragment.startActivity(i);
    }
}
