package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Opens the feedback page from the service error layout.
 */
class AlbumPicFeedbackClick implements View.OnClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicFeedbackClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onClick(View v) {
        CommonUtils.openFeedback(albumPicFragment.getActivity());
    }
}
