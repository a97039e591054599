/*
 * Click handler for the network error tip row: when the fragment's recorded status is unavailable,
 * hijacked or needs authentication, it opens the network error page.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

class NetTipClickListener2 implements View.OnClickListener {
    final NetTipCloudFileFragment netTipFragment;

    NetTipClickListener2(NetTipCloudFileFragment fragment) {
        netTipFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_error_tip:
                // networkStatus is written only by showNetTip, so after hideNetTip it still holds
                // the last status that showed the tip.
                if (netTipFragment.networkStatus == NetworkStatus.NETWORK_UNAVAILABLE || netTipFragment.networkStatus == NetworkStatus.NETWORK_HIJACKED) {
                    CommonUtils.openNetworkErrorPage(netTipFragment.getActivity());
                } else if (netTipFragment.networkStatus == NetworkStatus.NETWORK_NEED_AUTH) {
                    CommonUtils.openNetworkErrorPage(netTipFragment.getActivity());
                }
                // Clicks on other view ids do nothing.
                break;
        }
    }
}
