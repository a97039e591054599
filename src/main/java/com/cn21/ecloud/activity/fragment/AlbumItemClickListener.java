/*
 * Handles a tap on an album cell in one of two ways, chosen by the fragment's chooseMode flag at
 * the moment of the click. In choose mode it broadcasts the album locally and flips its selection
 * mark; otherwise it opens that album's picture screen.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.activity.AlbumPicsActivity;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.AlbumGridAdapter;

class AlbumItemClickListener implements AlbumGridAdapter.OnAlbumClickListener {
    final AlbumListFragment albumFragment;

    AlbumItemClickListener(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public void onAlbumClick(Album result) {
        if (albumFragment.chooseMode) {
            Intent changeIntent = new Intent("clickAlbum");
            // The cast needs Album to be Parcelable at run time; receivers of "clickAlbum" read
            // the album back under the "album" key.
            changeIntent.putExtra("album", (Parcelable) result);
            LocalBroadcastManager.getInstance(albumFragment.getActivity()).sendBroadcast(changeIntent);
            albumFragment.albumAdapter.toggleSelection(result.albumId);
            albumFragment.albumAdapter.notifyDataSetChanged();
        } else {
            // Stored in a static field before the activity is started, alongside the albumId
            // extra.
            AppConfig2.currentAlbum = result;
            Intent intent = new Intent(albumFragment.getActivity(), AlbumPicsActivity.class);
            intent.putExtra("albumId", result.albumId);
            albumFragment.startActivity(intent);
        }
    }
}
