/*
 * Debounced click handler bound to the net_tip_text view. It opens the network error page in the
 * picture fragment's host activity.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumPicNetTipClick extends DebouncedClickListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicNetTipClick(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(albumPicFragment.getActivity());
    }
}
