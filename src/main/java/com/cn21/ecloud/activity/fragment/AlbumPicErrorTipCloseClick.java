package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Only hides the feedback tip; it shows again on the next response error.
 */
class AlbumPicErrorTipCloseClick implements View.OnClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicErrorTipCloseClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onClick(View v) {
        albumPicFragment.hideErrorTip();
    }
}
