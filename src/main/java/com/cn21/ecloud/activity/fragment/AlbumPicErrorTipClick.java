package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Opens feedback and hides the tip so it does not reappear right after the user reports.
 */
class AlbumPicErrorTipClick implements View.OnClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicErrorTipClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onClick(View v) {
        CommonUtils.openFeedback(albumPicFragment.getActivity());
        albumPicFragment.hideErrorTip();
    }
}
