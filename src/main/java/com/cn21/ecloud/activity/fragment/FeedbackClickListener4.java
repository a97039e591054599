/*
 * Opens the feedback screen for the album list's host activity on every tap, with no debouncing.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener4 implements View.OnClickListener {
    final AlbumListFragment albumFragment;

    FeedbackClickListener4(AlbumListFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(albumFragment.getActivity());
    }
}
