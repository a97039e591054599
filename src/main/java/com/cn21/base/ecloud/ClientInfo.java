package com.cn21.base.ecloud;

import android.content.Context;

import com.cn21.ecloud.utils.AccountUtils;

/**
 * Who this client is, as the servers are told: the id of the device it runs on.
 */
public final class ClientInfo {

    private ClientInfo() {
    }

    /** The client id sent with requests made for this device (its device id). */
    public static String getClientId(Context context) {
        return AccountUtils.getDeviceId(context);
    }
}
