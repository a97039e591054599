/*
 * Debounced click handler that opens the network error page in the host activity of the album list
 * fragment.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumListFragmentDoubleClick extends DebouncedClickListener {
    /**
     * This is the owning fragment, kept so the handler can reach its activity when clicked.
     */
    final AlbumListFragment albumListFragment;

    AlbumListFragmentDoubleClick(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(albumListFragment.getActivity());
    }
}
