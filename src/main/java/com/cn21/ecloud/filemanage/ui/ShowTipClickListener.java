/*
 * Debounced click handler that opens the network-error page using the fragment's context, so quick
 * repeated taps open it only once.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShowTipClickListener extends DebouncedClickListener {
    final GroupFileFragment fragment;

    ShowTipClickListener(GroupFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(this.fragment.mContext);
    }
}
