/*
 * Click handler for the network tip bar that sits above the group space list; it opens the system
 * network settings when the fragment's last shown status is a fault.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * 群空间列表头部网络提示条的点击监听
 */
class NetTipClickListener implements View.OnClickListener {

    final NetTipGroupSpaceListFragment fragment;

    NetTipClickListener(NetTipGroupSpaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the tip bar's own id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.net_error_tip:
                // Unavailable, hijacked and needs-auth all lead to network settings; any other
                // stored status ignores the click.
                if (fragment.networkStatus == NetworkStatus.NETWORK_UNAVAILABLE
                        || fragment.networkStatus == NetworkStatus.NETWORK_HIJACKED) {
                    CommonUtils.openNetworkSettings(fragment.getActivity());
                } else if (fragment.networkStatus == NetworkStatus.NETWORK_NEED_AUTH) {
                    CommonUtils.openNetworkSettings(fragment.getActivity());
                }
                break;
        }

    }
}
