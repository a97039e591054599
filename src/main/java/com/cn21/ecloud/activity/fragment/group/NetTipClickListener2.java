/*
 * Handler for the tip text in GroupDynamicFragment's network error layout. It opens the network
 * error page with the fragment's activity as context.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NetTipClickListener2 extends DebouncedClickListener {
    final GroupDynamicFragment fragment;

    NetTipClickListener2(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }
}
