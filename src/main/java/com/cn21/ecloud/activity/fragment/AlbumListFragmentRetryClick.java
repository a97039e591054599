/*
 * Click handler that opens the feedback screen in the album list fragment's activity and then
 * removes the fragment's error header.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AlbumListFragmentRetryClick implements View.OnClickListener {
    final AlbumListFragment albumListFragment;

    AlbumListFragmentRetryClick(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onClick(View v) {
        CommonUtils.openFeedback(albumListFragment.getActivity());
        albumListFragment.removeErrorHeader();
    }
}
