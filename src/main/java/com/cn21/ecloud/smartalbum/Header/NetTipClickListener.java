package com.cn21.ecloud.smartalbum.Header;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * A tap on the network tip bar opens the network settings while the network is unavailable,
 * hijacked or asks for authentication.
 */
class NetTipClickListener implements View.OnClickListener {
    final YtCityNetTipFragment activity;

    NetTipClickListener(YtCityNetTipFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.net_error_tip) {
            int status = activity.networkStatus;
            if (status == NetworkStatus.NETWORK_UNAVAILABLE || status == NetworkStatus.NETWORK_HIJACKED
                    || status == NetworkStatus.NETWORK_NEED_AUTH) {
                CommonUtils.openNetworkSettings(activity);
            }
        }
    }
}
