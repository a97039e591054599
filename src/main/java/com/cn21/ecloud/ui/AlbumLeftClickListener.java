/*
 * Debounced click handler for a grid row's left cell that passes its bound album to the adapter's
 * listener.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumLeftClickListener extends DebouncedClickListener {


    final AlbumGridAdapter adapter;

    final Album album;

    AlbumLeftClickListener(AlbumGridAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onNoMultiClick(View v) {
        // Read at click time; a null listener drops the click.
        if (adapter.listener != null) {
            adapter.listener.onAlbumClick(album);
        }
    }
}
