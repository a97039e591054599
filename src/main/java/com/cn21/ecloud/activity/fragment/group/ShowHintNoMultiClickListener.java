/*
 * Debounced click handler that opens the network error page from the fragment's context, ignoring
 * rapid repeat taps.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShowHintNoMultiClickListener extends DebouncedClickListener {
    final GroupSpaceListFragmentV2 fragment;

    ShowHintNoMultiClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }
}
