package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Debounced tip that opens the network error help page.
 */
class NetTipClickListener extends DebouncedClickListener
{
    NetTipClickListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view)
    {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }

    final ShareFileReceivedFragment fragment;
}
