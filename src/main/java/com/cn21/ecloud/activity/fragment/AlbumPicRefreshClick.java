/*
 * Non-debounced handler for the refresh_btn view. Each tap calls refresh(true), restarting from
 * the quick first page.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class AlbumPicRefreshClick implements View.OnClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicRefreshClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onClick(View v) {
        albumPicFragment.refresh(true);
    }
}
